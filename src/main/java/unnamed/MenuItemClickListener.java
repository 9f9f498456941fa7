package unnamed;

import com.daldelin.R;

import kotlin.jvm.internal.Intrinsics;

import android.view.MenuItem;
import android.view.View;
import android.widget.PopupMenu;

import unnamed.EventViewHolder.InviteActions;

/**
 * Handles items from any menu opened by showPopupMenu. menuId is stored, but the switch looks only
 * at the item id.
 */
final class MenuItemClickListener implements PopupMenu.OnMenuItemClickListener {
    final InviteActions inviteActions;
    final int menuId;

    MenuItemClickListener(InviteActions inviteActions, int menuRes) {
        this.inviteActions = inviteActions;
        this.menuId = menuRes;
    }

    @Override
    public final boolean onMenuItemClick(MenuItem item) {
        Intrinsics.checkExpressionValueIsNotNull(item, "item");
        // Show and hide both cover the card with the overlay first, then report the new hidden
        // flag for the event.
        switch (item.getItemId()) {
            case R.id.actionShow:
                View overlay = inviteActions.getEventViewHolder().findCachedView(R.id.overlay);
                Intrinsics.checkExpressionValueIsNotNull(overlay, "overlay");
                overlay.setVisibility(View.VISIBLE);
                inviteActions.listener.onHiddenChanged(inviteActions.eventViewModel.event.id, false);
                break;
            case R.id.actionHide:
                overlay = inviteActions.getEventViewHolder().findCachedView(R.id.overlay);
                Intrinsics.checkExpressionValueIsNotNull(overlay, "overlay");
                overlay.setVisibility(View.VISIBLE);
                inviteActions.listener.onHiddenChanged(inviteActions.eventViewModel.event.id, true);
                break;
            case R.id.actionDelete:
                EventViewHolder.requestDelete(inviteActions);
                break;
            // Returning false leaves unknown items unconsumed, so other handlers may take them.
            default:
                return false;
        }
        return true;
    }
}
