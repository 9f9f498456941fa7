/*
 * Immutable person record carried inside Event and Attendee, parceled field by field and also
 * Serializable. equals and hashCode cover all four fields, including the private phone number,
 * while compareTo looks only at name and id. So two users can compare as 0 yet be unequal when
 * their image or phone differs. Event matches attendees by id alone, apart from these rules.
 */
package com.daldelin.data.model;

import android.annotation.SuppressLint;
import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.text.Collator;
import java.util.Locale;

import kotlin.jvm.internal.Intrinsics;

@SuppressLint("ParcelCreator")
public final class User implements Parcelable, Comparable, Serializable {
    public static final Parcelable.Creator CREATOR = new Creator();


    public final String id;

    public final String name;

    public final String imageUrl;

    private final String phoneNumber;


    /**
     * The phone number is left null; the other constructor still requires id and name.
     */
    public User(String id, String name, String imageUrl) {
        this(id, name, imageUrl, null);
    }

    public User(String id, String name, String imageUrl, String phoneNumber) {
        Intrinsics.checkParameterIsNotNull(id, "id");
        Intrinsics.checkParameterIsNotNull(name, "name");
        this.id = id;
        this.name = name;
        this.imageUrl = imageUrl;
        this.phoneNumber = phoneNumber;
    }


    /**
     * Field-by-field copy that keeps the private phone number, which code outside the class can't
     * read.
     */
    public static User copy(User user) {
        String id = user.id;
        String name = user.name;
        String imageUrl = user.imageUrl;
        String phoneNumber = user.phoneNumber;
        Intrinsics.checkParameterIsNotNull(id, "id");
        Intrinsics.checkParameterIsNotNull(name, "name");
        return new User(id, name, imageUrl, phoneNumber);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Nullable strings are written in the fixed order id, name, imageUrl, phoneNumber.
        // Creator's constructor call reads them back in argument order, which Java evaluates left
        // to right.
        dest.writeString(id);
        dest.writeString(name);
        dest.writeString(imageUrl);
        dest.writeString(phoneNumber);
    }


    public static final class Creator implements Parcelable.Creator {

        @Override
        public Object createFromParcel(Parcel in) {
            return new User(
                    in.readString(),
                    in.readString(),
                    in.readString(),
                    in.readString()
            );
        }

        @Override
        public Object[] newArray(int size) {
            return new User[size];
        }
    }

    /**
     * Orders users by name, then by id; only a user with the same id and name counts as equal.
     */
    @Override
    public int compareTo(Object other) {
        Intrinsics.checkParameterIsNotNull(other, "other");
        // A Collator for the current default locale is fetched on each call, so name order follows
        // that locale's collation rules rather than String.compareTo's char-code order. Passing a
        // non-User fails at the cast.
        int compare = Collator.getInstance(Locale.getDefault()).compare(this.name, ((User) other).name);
        // Ties are ordered by id, so a sorted set keeps every user even when their names match.
        return compare != 0 ? compare : this.id.compareTo(((User) other).id);
    }


    @Override
    public String toString() {
        return "User(id=" + id + ", name=" + name + ", imageUrl=" + imageUrl + ", phoneNumber=" + phoneNumber + ")";
    }
    @Override
    public boolean equals(Object o) {
        if (this != o) {
            if (o instanceof User) {
                User user = (User) o;
                if (Intrinsics.areEqual(id, user.id) &&
                        Intrinsics.areEqual(name, user.name) &&
                        Intrinsics.areEqual(imageUrl, user.imageUrl) &&
                        Intrinsics.areEqual(phoneNumber, user.phoneNumber)) {
                    return true;
                }
            }

            return false;
        } else {
            return true;
        }
    }

    @Override
    public int hashCode() {
        String id = this.id;
        // Builds ((id*31 + name)*31 + imageUrl)*31 + phoneNumber, with 0 for a null field, over
        // the same four fields equals compares.
        int result = (id != null ? id.hashCode() : 0) * 31;
        String value = name;
        result = (result + (value != null ? value.hashCode() : 0)) * 31;
        value = imageUrl;
        result = (result + (value != null ? value.hashCode() : 0)) * 31;
        value = phoneNumber;
        return result + (value != null ? value.hashCode() : 0);
    }
}
