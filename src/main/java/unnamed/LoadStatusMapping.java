package unnamed;

// Maps each load status to its branch in a switch
public final class LoadStatusMapping {
    public static final int[] mapping = new int[EventsFeed.LoadStatus.values().length];

    static {
        // Each status indexes the array at its value minus one, so values must start at 1. Unset
        // slots stay 0.
        mapping[EventsFeed.LoadStatus.LOADED - 1] = 1;
        mapping[EventsFeed.LoadStatus.LOADING - 1] = 2;
        mapping[EventsFeed.LoadStatus.EMPTY - 1] = 3;
        mapping[EventsFeed.LoadStatus.FAILED - 1] = 4;
        mapping[EventsFeed.LoadStatus.IDLE - 1] = 5;
    }
}
