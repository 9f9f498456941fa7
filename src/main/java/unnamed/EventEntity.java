/*
 * Immutable holder for a stored event, with Kotlin data-class style toString, equals and hashCode
 * over all six fields.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

public final class EventEntity {
    final String id;
    final UserEntity owner;
    final String name;
    final String address;
    final String googlePlaceId;
    final long eventTime;

    /**
     * id, owner and name throw if null; address and googlePlaceId may be null.
     */
    public EventEntity(String id, UserEntity owner, String name, String address, String googlePlaceId, long eventTime) {
        Intrinsics.checkParameterIsNotNull(id, "id");
        Intrinsics.checkParameterIsNotNull(owner, "owner");
        Intrinsics.checkParameterIsNotNull(name, "name");
        this.id = id;
        this.owner = owner;
        this.name = name;
        this.address = address;
        this.googlePlaceId = googlePlaceId;
        this.eventTime = eventTime;
    }

    @Override
    public final String toString() {
        return "EventEntity(id=" + this.id + ", owner=" + this.owner + ", name=" + this.name + ", address=" + this.address + ", googlePlaceId=" + this.googlePlaceId + ", eventTime=" + this.eventTime + ")";
    }

    @Override
    public final int hashCode() {
        String idValue = this.id;
        // Standard 31-multiplier combination in field order with null fields counted as 0, so
        // entities equal under equals always hash the same.
        int result = (idValue != null ? idValue.hashCode() : 0) * 31;
        UserEntity ownerValue = this.owner;
        int partial = (result + (ownerValue != null ? ownerValue.hashCode() : 0)) * 31;
        String text = this.name;
        partial = (partial + (text != null ? text.hashCode() : 0)) * 31;
        text = this.address;
        partial = (partial + (text != null ? text.hashCode() : 0)) * 31;
        text = this.googlePlaceId;
        result = (partial + (text != null ? text.hashCode() : 0)) * 31;
        long time = this.eventTime;
        // Folds the 64-bit time into 32 bits by xoring its halves, e.g. 0x1_00000005 gives 5 ^ 1 =
        // 4.
        int timeHash = (int)(time ^ time >>> 32);
        return result + timeHash;
    }

    @Override
    public final boolean equals(Object obj) {
        // The same instance short-circuits to true.
        if (this != obj) {
            if (obj instanceof EventEntity) {
                EventEntity other = (EventEntity)obj;
                // Any one differing field makes the entities unequal, including a null address
                // against a non-null one; two nulls compare equal.
                if (!Intrinsics.areEqual(this.id, other.id) || !Intrinsics.areEqual(this.owner, other.owner) || !Intrinsics.areEqual(this.name, other.name) || !Intrinsics.areEqual(this.address, other.address) || !Intrinsics.areEqual(this.googlePlaceId, other.googlePlaceId) || this.eventTime != other.eventTime) {
                    return false;
                }
            } else {
                return false;
            }
        }

        return true;
    }
}
