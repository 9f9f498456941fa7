/*
 * Marks the footer row of the event list, whose state says whether it shows nothing, a spinner or
 * a retry control. Equality and hash use only the state, so EventDiffCallback treats two items
 * with the same state as the same unchanged row.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

public final class LoaderItem {
    /**
     * Mutable; changing it also changes equals and hashCode.
     */
    LoaderState state;

    public enum LoaderState {
        NONE,
        LOADER,
        RETRY
    }

    private LoaderItem() {
        this(LoaderState.NONE);
    }

    public LoaderItem(LoaderState loaderState) {
        Intrinsics.checkParameterIsNotNull(loaderState, "state");
        this.state = loaderState;
    }

    public final boolean equals(Object object) {
        if (this != object) {
            if (object instanceof LoaderItem) {
                LoaderItem loaderItem = (LoaderItem) object;
                if (Intrinsics.areEqual(this.state, loaderItem.state)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    public final int hashCode() {
        LoaderState loaderState = this.state;
        return loaderState != null ? loaderState.hashCode() : 0;
    }

    public final String toString() {
        return "LoaderItem(state=" + this.state + ")";
    }
}
