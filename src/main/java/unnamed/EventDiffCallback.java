/*
 * Tells the list differ which rows are the same item and whether they changed. Rows of different
 * types never match. Contents are compared with equals, so an EventViewModel whose event or flags
 * changed is redrawn in place.
 */
package unnamed;

import android.support.v7.util.DiffUtil;

import kotlin.jvm.internal.Intrinsics;

public final class EventDiffCallback extends DiffUtil.ItemCallback<Object> {
    // Events match by id, loader items by state
    @Override
    public final boolean areItemsTheSame(Object a, Object b) {
        if (a instanceof EventViewModel && b instanceof EventViewModel) {
            return Intrinsics.areEqual(((EventViewModel) a).event.id, ((EventViewModel) b).event.id);
        } else {
            if ((a instanceof LoaderItem) && (b instanceof LoaderItem) && ((LoaderItem) a).state == ((LoaderItem) b).state) {
                return true;
            }
            return false;
        }
    }

    @Override
    public final boolean areContentsTheSame(Object a, Object b) {
        // EventViewModel compares its event and all three flags, and LoaderItem compares its
        // state, so any of these changing counts as a content change.
        return Intrinsics.areEqual(a, b);
    }
}
