/*
 * Holds one event with its owner, place, time and an optional attendee list, and can be parceled
 * or serialized. Attendee lookups and updates match on User.id, not on whole-User equality, so a
 * user whose name or image changed is still found. writeToParcel and Creator must walk the fields
 * in the same order, with the attendee list last.
 */
package com.daldelin.data.model;

import android.annotation.SuppressLint;
import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

@SuppressLint("ParcelCreator")
public final class Event implements Parcelable, Serializable {

    public static final Parcelable.Creator CREATOR = new Creator();

    /**
     * The owner goes through User.copy and each attendee through Attendee.copy, so status edits on
     * the copy don't reach the original, though the copied attendees still point at the original
     * User objects. A null list stays null; otherwise the copies end up in a mutable list that
     * updateAttendeeStatus can append to.
     */
    public static Event copy(Event event) {
        String id = event.id;
        User owner = User.copy(event.owner);
        String name = event.name;
        String address = event.address;
        String googlePlaceId = event.googlePlaceId;
        long eventTime = event.eventTime;
        List attendees = event.attendees;
        if (attendees != null) {
            Iterable iterable = attendees;
            // Pre-sizes the list to the source's size when it is a Collection, or to 10 otherwise.
            Collection destination = new ArrayList(CollectionsKt.collectionSizeOrDefault(iterable, 10));
            Iterator iterator = iterable.iterator();

            while (iterator.hasNext()) {
                Object item = iterator.next();
                Attendee attendeeCopy = Attendee.copy((Attendee) item);
                destination.add(attendeeCopy);
            }

            attendees = (List) destination;
            attendees = CollectionsKt.toMutableList(attendees);
        } else {
            attendees = null;
        }

        Intrinsics.checkParameterIsNotNull(id, "id");
        Intrinsics.checkParameterIsNotNull(owner, "owner");
        Intrinsics.checkParameterIsNotNull(name, "name");
        return new Event(id, owner, name, address, googlePlaceId, eventTime, attendees);
    }

    public final String id;

    public final User owner;

    public final String name;

    public final String address;

    public final String googlePlaceId;

    public final long eventTime;

    /**
     * may be null
     */
    public List<Attendee> attendees;


    public Event(String id,
                 User owner,
                 String name,
                 String address,
                 String googlePlaceId,
                 long eventTime,
                 List<Attendee> attendees) {
        Intrinsics.checkParameterIsNotNull(id, "id");
        Intrinsics.checkParameterIsNotNull(owner, "owner");
        Intrinsics.checkParameterIsNotNull(name, "name");
        this.id = id;
        this.owner = owner;
        this.name = name;
        this.address = address;
        this.googlePlaceId = googlePlaceId;
        this.eventTime = eventTime;
        this.attendees = attendees;
    }

    /**
     * @param userId the user ID
     * @return the attendee status for {@code userId}, or {@link StatusKt#UNKNOWN} if it doesn't exist
     */
    public String getAttendeeStatus(String userId) {
        Intrinsics.checkParameterIsNotNull(userId, "userId");
        List attendeeList;
        if (attendees != null) {
            attendeeList = attendees;
            String status;

            Iterator iterator = attendeeList.iterator();

            Object element;
            // Stops at the first attendee whose user id equals userId, or sets element to null
            // when the list runs out. A null list, no match, or a match with a null status all
            // fall through to UNKNOWN; e.g. a list holding only user "a" queried with "b" returns
            // "unknown".
            do {
                if (!iterator.hasNext()) {
                    element = null;
                    break;
                }

                element = iterator.next();
            } while (!Intrinsics.areEqual(((Attendee) element).user.id, userId));

            Attendee attendee = (Attendee) element;
            if (attendee != null) {
                if ((status = attendee.status) != null) {
                    return status;
                }
            }
        }

        return StatusKt.UNKNOWN;
    }

    /**
     * Returns null, not an empty list, when attendees is null; otherwise a new list of each
     * attendee's User in the same order.
     */
    public List<User> getAttendeeUsers() {
        if (attendees != null) {
            Iterable iterable = attendees;
            Collection destination = new ArrayList(CollectionsKt.collectionSizeOrDefault(iterable, 10));

            Object item;
            for (Iterator iterator = iterable.iterator(); iterator.hasNext(); destination.add(
                    ((Attendee) item).user)) {
                item = iterator.next();
            }

            return (List) destination;
        } else {
            return null;
        }
    }

    /**
     * Updates the attendee status for the specified user. If the user is not on the event
     * then a new Attendee is added to the list
     */
    public void updateAttendeeStatus(User user, @Status String newStatus) {
        Intrinsics.checkParameterIsNotNull(user, "user");
        Intrinsics.checkParameterIsNotNull(newStatus, "newStatus");
        // With no list yet, a new one is created and stored back at the end. An existing list is
        // changed in place, so any other holder of that same list sees the update.
        List attendees = this.attendees;
        if (attendees == null) {
            attendees = new ArrayList();
        }

        Iterator iterator = attendees.iterator();

        Object element;
        // Same first-match-by-id search as getAttendeeStatus. Only the first attendee with that id
        // gets the new status, and a new Attendee is appended only when none matches.
        do {
            if (!iterator.hasNext()) {
                element = null;
                break;
            }

            element = iterator.next();
        } while (!Intrinsics.areEqual(((Attendee) element).user.id, user.id));

        Attendee attendee = (Attendee) element;
        if (attendee != null) {
            attendee.status = newStatus;
        } else {
            attendees.add(new Attendee(user, newStatus));
        }

        this.attendees = attendees;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        // The owner's fields are written inline with no marker, so Creator must call User.CREATOR
        // at exactly this point in the read sequence.
        owner.writeToParcel(dest, 0);
        dest.writeString(name);
        dest.writeString(address);
        dest.writeString(googlePlaceId);
        dest.writeLong(eventTime);
        // Writes 1 and then the size when there is a list, or just 0 when it is null; an empty
        // list writes 1 then 0, which Creator reads back as an empty list, not null.
        if (attendees != null) {
            dest.writeInt(1);
            List attendeeList = attendees;
            Attendee attendee;

            dest.writeInt(attendeeList.size());
            Iterable iterable = attendeeList;
            Iterator iterator = iterable.iterator();

            while (iterator.hasNext()) {
                Object element = iterator.next();
                attendee = (Attendee) element;
                attendee.writeToParcel(dest, 0);
            }
        } else {
            dest.writeInt(0);
        }

    }

    public static final class Creator implements Parcelable.Creator {

        @Override
        public Object createFromParcel(Parcel parcel) {

            String id = parcel.readString();
            User owner = (User) User.CREATOR.createFromParcel(parcel);
            String name = parcel.readString();
            String address = parcel.readString();
            String googlePlaceId = parcel.readString();
            long eventTime = parcel.readLong();

            ArrayList<Attendee> attendees;
            // Mirrors writeToParcel's flag: a nonzero value means a count and that many Attendee
            // records follow; e.g. 1 then 2 reads two attendees.
            if (parcel.readInt() != 0) {
                int count = parcel.readInt();
                attendees = new ArrayList<>(count);
                for (; count != 0; count--) {
                    attendees.add((Attendee) Attendee.CREATOR.createFromParcel(parcel));
                }
            } else {
                attendees = null;
            }


            return new Event(id, owner, name, address, googlePlaceId, eventTime, attendees);
        }

        @Override
        public Object[] newArray(int size) {
            return new Event[size];
        }

    }


    @Override
    public String toString() {
        return "Event(id=" + id + ", owner=" + owner + ", name=" + name +
                ", address=" + address + ", googlePlaceId=" + googlePlaceId +
                ", eventTime=" + eventTime + ", attendees=" + attendees + ")";
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        } else if (o instanceof Event) {
            Event event = (Event) o;
            // Attendees compare by list equality, so the same attendees in a different order make
            // two events unequal.
            return Intrinsics.areEqual(id, event.id) &&
                    Intrinsics.areEqual(owner, event.owner) &&
                    Intrinsics.areEqual(name, event.name) &&
                    Intrinsics.areEqual(address, event.address) &&
                    Intrinsics.areEqual(googlePlaceId, event.googlePlaceId) &&
                    eventTime == event.eventTime &&
                    Intrinsics.areEqual(attendees, event.attendees);
        } else {
            return false;
        }
    }

    @Override
    public int hashCode() {
        // id, owner and name are hashed directly because the constructor rejects null for them;
        // the other reference fields count as 0 when null.
        int result = id.hashCode();
        result = 31 * result + owner.hashCode();
        result = 31 * result + name.hashCode();
        result = 31 * result + (address != null ? address.hashCode() : 0);
        result = 31 * result + (googlePlaceId != null ? googlePlaceId.hashCode() : 0);
        // Folds the long into an int by XORing its high and low 32-bit halves; e.g. eventTime
        // 4294967297 (high 1, low 1) gives 0.
        result = 31 * result + (int) (eventTime ^ (eventTime >>> 32));
        result = 31 * result + (attendees != null ? attendees.hashCode() : 0);
        return result;
    }

}
