/*
 * Immutable value for a user, with required id and name and an optional imageUrl. Equality, hash
 * and text form all cover the same three fields.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

public final class UserEntity {
    final String id;
    final String name;
    final String imageUrl;

    /**
     * id and name fail fast on null; imageUrl is stored as given and may be null.
     */
    public UserEntity(String id, String name, String imageUrl) {
        Intrinsics.checkParameterIsNotNull(id, "id");
        Intrinsics.checkParameterIsNotNull(name, "name");
        this.id = id;
        this.name = name;
        this.imageUrl = imageUrl;
    }

    @Override
    public final boolean equals(Object obj) {
        // The same reference is equal at once; otherwise all three fields must match, with
        // Intrinsics.areEqual treating two nulls as equal.
        if (this != obj) {
            if (obj instanceof UserEntity) {
                UserEntity other = (UserEntity)obj;
                if (Intrinsics.areEqual(this.id, other.id) && Intrinsics.areEqual(this.name, other.name) && Intrinsics.areEqual(this.imageUrl, other.imageUrl)) {
                    return true;
                }
            }

            return false;
        } else {
            return true;
        }
    }

    @Override
    public final int hashCode() {
        String value = this.id;
        // Hash is (h(id)*31 + h(name))*31 + h(imageUrl), with null as 0; e.g. id "a" (97), name
        // "b" (98), null imageUrl gives (3007+98)*31 = 96255.
        int result = (value != null ? value.hashCode() : 0) * 31;
        value = this.name;
        result = (result + (value != null ? value.hashCode() : 0)) * 31;
        value = this.imageUrl;
        return result + (value != null ? value.hashCode() : 0);
    }

    @Override
    public final String toString() {
        return "UserEntity(id=" + this.id + ", name=" + this.name + ", imageUrl=" + this.imageUrl + ")";
    }
}
