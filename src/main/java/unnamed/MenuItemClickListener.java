/*
 * Handles taps on the items of the popup opened by EventViewHolder.showPopupMenu. Show and hide
 * first make the card's overlay visible, then report the new hidden flag to the listener. The
 * actionDelete item calls EventViewHolder.requestInvite.
 */
package unnamed;

import com.daldelin.R;

import kotlin.jvm.internal.Intrinsics;

import android.view.MenuItem;
import android.view.View;
import android.widget.PopupMenu;

import unnamed.EventViewHolder.CardBinding;

final class MenuItemClickListener implements PopupMenu.OnMenuItemClickListener {
    final CardBinding binding;
    final int menuId;

    MenuItemClickListener(CardBinding binding, int menuRes) {
        this.binding = binding;
        this.menuId = menuRes;
    }

    @Override
    public final boolean onMenuItemClick(MenuItem item) {
        Intrinsics.checkExpressionValueIsNotNull(item, "item");
        // Handled ids return true; any other id returns false, so the tap is not consumed.
        switch (item.getItemId()) {
            case R.id.actionShow:
                View overlay = binding.getEventViewHolder().findCachedView(R.id.overlay);
                Intrinsics.checkExpressionValueIsNotNull(overlay, "overlay");
                overlay.setVisibility(View.VISIBLE);
                // false reports that the event is no longer hidden.
                binding.listener.onHiddenChanged(binding.eventViewModel.event.id, false);
                break;
            case R.id.actionHide:
                overlay = binding.getEventViewHolder().findCachedView(R.id.overlay);
                Intrinsics.checkExpressionValueIsNotNull(overlay, "overlay");
                overlay.setVisibility(View.VISIBLE);
                // true reports that the event is now hidden.
                binding.listener.onHiddenChanged(binding.eventViewModel.event.id, true);
                break;
            case R.id.actionDelete:
                EventViewHolder.requestInvite(binding);
                break;
            default:
                return false;
        }
        return true;
    }
}
