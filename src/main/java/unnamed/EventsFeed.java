/*
 * Plain int constants stand in for an enum of feed states; values() builds a new array on each
 * call, so callers may change it freely.
 */
package unnamed;

/**
 * The events feed's load statuses, as LoadStatusMapping reads them: int constants numbered from 1,
 * and values() listing them all.
 */
public final class EventsFeed {
    public static final class LoadStatus {
        public static final int LOADED = 1;
        public static final int LOADING = 2;
        public static final int EMPTY = 3;
        public static final int FAILED = 4;
        public static final int IDLE = 5;

        private LoadStatus() {
        }

        public static int[] values() {
            // The order follows the numbers, so values()[i] is the status numbered i + 1, e.g.
            // values()[3] is FAILED, 4.
            return new int[]{LOADED, LOADING, EMPTY, FAILED, IDLE};
        }
    }

    private EventsFeed() {
    }
}
