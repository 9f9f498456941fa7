/*
 * Closed set of entries for the cheers list. A user entry carries a User plus invited and selected
 * flags; a header entry carries a letter. Both have value-style equals, hashCode and toString over
 * all their fields, which CheersDiffCallback uses to compare contents.
 */
package unnamed;

import com.daldelin.data.model.User;

public abstract class CheersItem {
    public static final class CheersUser extends CheersItem
    {
        final User user;
        /**
         * When true, the user row shows the invited label and hides the checkbox.
         */
        boolean invited;
        /**
         * Mutable: the checkbox handler writes it in place, so list items change without being
         * replaced.
         */
        boolean selected;

        public CheersUser(User user) {
            // Both flags start as false.
            this(user, false, false);
        }

        public CheersUser(User user, boolean invited, boolean selected) {
            // The byte argument carries no value; it only selects the public constructor.
            super((byte) 0);
            this.user = user;
            this.invited = invited;
            this.selected = selected;
        }

        @Override
        public final boolean equals(Object object) {
            if (this != object) {
                if (object instanceof CheersItem.CheersUser) {
                    CheersItem.CheersUser other = (CheersItem.CheersUser) object;
                    if ((user == null ? other.user == null : user.equals(other.user))
                            && invited == other.invited && selected == other.selected) {
                        return true;
                    }
                }
                return false;
            }
            return true;
        }

        @Override
        public final int hashCode() {
            // 31-multiplier hash over user, invited and selected, consistent with equals. For a
            // null user, invited true and selected false: 0*31 = 0, (0+1)*31 = 31, 31+0 = 31.
            int result = (user != null ? user.hashCode() : 0) * 31;
            result = (result + (invited ? 1 : 0)) * 31;
            return result + (selected ? 1 : 0);
        }

        @Override
        public final String toString() {
            return "CheersUser(user=" + user + ", invited=" + invited + ", selected=" + selected + ")";
        }
    }

    public static final class CheersHeader extends CheersItem
    {
        /**
         * Shown as the header text; its first character also feeds the adapter's scroll index.
         */
        final String letter;

        public CheersHeader(String letter) {
            super((byte) 0);
            this.letter = letter;
        }

        @Override
        public final boolean equals(Object object) {
            if (this != object) {
                if (object instanceof CheersItem.CheersHeader) {
                    CheersItem.CheersHeader other = (CheersItem.CheersHeader) object;
                    if (letter == null ? other.letter == null : letter.equals(other.letter)) {
                        return true;
                    }
                }
                return false;
            }
            return true;
        }

        @Override
        public final int hashCode() {
            // A null letter hashes to 0, matching equals, where two null letters are equal.
            if (letter != null) {
                return letter.hashCode();
            }
            return 0;
        }

        @Override
        public final String toString() {
            return "CheersHeader(letter=" + letter + ")";
        }
    }

    private CheersItem() {
        super();
    }

    /**
     * The marker is ignored; it only selects this constructor.
     */
    public CheersItem(byte marker) {
        this();
    }
}
