/*
 * DiffUtil callback that compares an old and a new list of CheersItem entries, counting a null
 * list as size zero. areItemsTheSame decides identity: users match by their user's id and headers
 * by letter. areContentsTheSame then compares whole items with equals, so a changed selected or
 * invited flag counts as a content change.
 */
package unnamed;

import android.support.v7.util.DiffUtil;

import java.util.List;

import kotlin.NoWhenBranchMatchedException;

public final class CheersDiffCallback extends DiffUtil.Callback
{
    private final List<CheersItem> oldItems;
    private final List<CheersItem> newItems;

    public CheersDiffCallback(List<? extends CheersItem> oldItems, List<? extends CheersItem> newItems) {
        // Unchecked casts from wildcard lists; this class only reads them.
        this.oldItems = (List<CheersItem>) oldItems;
        this.newItems = (List<CheersItem>) newItems;
    }

    @Override
    public final int getOldListSize() {
        List<CheersItem> items = oldItems;
        if (items != null) {
            return items.size();
        }
        return 0;
    }

    @Override
    public final boolean areItemsTheSame(int oldPosition, int newPosition) {
        List<CheersItem> oldList = oldItems;
        CheersItem newItem = null;
        CheersItem oldItem;
        if (oldList != null) {
            oldItem = oldList.get(oldPosition);
        } else {
            oldItem = null;
        }
        List<CheersItem> newList = newItems;
        if (newList != null) {
            newItem = newList.get(newPosition);
        }
        // A null item on either side, or items of different classes, are never the same. A header
        // compared with a user gives false.
        if (oldItem != null && newItem != null && oldItem.getClass() == newItem.getClass()) {
            if (oldItem instanceof CheersItem.CheersUser) {
                Object newId = ((CheersItem.CheersUser) newItem).user.id;
                Object oldId = ((CheersItem.CheersUser) oldItem).user.id;
                // Identity ignores the name and the flags, so a user whose selection changed stays
                // the same row and gets a content update instead of a remove and insert.
                return newId == null ? oldId == null : newId.equals(oldId);
            }
            if (!(oldItem instanceof CheersItem.CheersHeader)) {
                throw new NoWhenBranchMatchedException();
            }
            // A header has no id of its own, so identity is letter equality.
            return ((CheersItem.CheersHeader) newItem).equals(oldItem);
        }
        return false;
    }

    @Override
    public final int getNewListSize() {
        List<CheersItem> items = newItems;
        if (items != null) {
            return items.size();
        }
        return 0;
    }

    @Override
    public final boolean areContentsTheSame(int oldPosition, int newPosition) {
        List<CheersItem> oldList = oldItems;
        CheersItem oldItem = oldList != null ? oldList.get(oldPosition) : null;
        List<CheersItem> newList = newItems;
        CheersItem newItem = newList != null ? newList.get(newPosition) : null;
        // Value equality over all fields, so two user entries differ when the user, invited or
        // selected differ.
        return oldItem == null ? newItem == null : oldItem.equals(newItem);
    }
}
