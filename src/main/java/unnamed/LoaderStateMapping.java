package unnamed;

// Maps each loader state to its branch in a switch
public final class LoaderStateMapping {
    public static final int[] mapping = new int[LoaderItem.LoaderState.values().length];

    static {
        // Branches start at 1, so the default 0 marks a state left unmapped.
        mapping[LoaderItem.LoaderState.NONE.ordinal()] = 1;
        mapping[LoaderItem.LoaderState.LOADER.ordinal()] = 2;
        mapping[LoaderItem.LoaderState.RETRY.ordinal()] = 3;
    }
}
