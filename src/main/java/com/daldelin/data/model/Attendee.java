/*
 * Pairs a User with a status string for one event, and can be passed as a Parcelable or
 * serialized. writeToParcel and Creator.createFromParcel share one field order: the user's strings
 * first, then the status. equals and hashCode both use user and status, so one user with two
 * different statuses gives two unequal attendees.
 */
package com.daldelin.data.model;

import android.annotation.SuppressLint;
import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

import kotlin.jvm.internal.Intrinsics;

@SuppressLint("ParcelCreator")
public final class Attendee implements Parcelable, Serializable {
    public static final Parcelable.Creator CREATOR = new Creator();

    /**
     * Only the wrapper is new: the copy points at the same User, so changing the copy's status
     * leaves the original's status alone.
     */
    public static Attendee copy(Attendee attendee) {
        User user = attendee.user;
        String status = attendee.status;
        Intrinsics.checkParameterIsNotNull(user, "user");
        Intrinsics.checkParameterIsNotNull(status, "status");
        return new Attendee(user, status);
    }

    public final User user;

    /**
     * Left non-final so Event.updateAttendeeStatus can change it in place.
     */
    public String status;


    public Attendee(User user, @Status String status) {
        Intrinsics.checkParameterIsNotNull(user, "user");
        Intrinsics.checkParameterIsNotNull(status, "status");
        this.user = user;
        this.status = status;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        user.writeToParcel(dest, 0);
        dest.writeString(status);
    }

    public static final class Creator implements Parcelable.Creator {

        @Override
        public Object createFromParcel(Parcel in) {
            // Java evaluates arguments left to right, so the user's fields are read before the
            // status string, matching writeToParcel.
            return new Attendee(
                    (User) User.CREATOR.createFromParcel(in),
                    in.readString()
            );
        }

        @Override
        public Object[] newArray(int size) {
            return new Attendee[size];
        }
    }


    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        } else if (o instanceof Attendee) {
            Attendee attendee = (Attendee) o;
            return Intrinsics.areEqual(user, attendee.user) &&
                    Intrinsics.areEqual(status, attendee.status);
        } else {
            return false;
        }
    }

    @Override
    public int hashCode() {
        int result = user != null ? user.hashCode() : 0;
        // Mixes the two field hashes with a multiplier of 31; e.g. a user hash of 1 and a status
        // hash of 2 give 31*1 + 2 = 33.
        result = 31 * result + (status != null ? status.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "Attendee(user=" + user + ", status=" + status + ")";
    }
}
