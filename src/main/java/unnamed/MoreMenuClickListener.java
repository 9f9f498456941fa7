package unnamed;

import com.daldelin.R;

import kotlin.jvm.internal.Intrinsics;

import android.view.View;

import unnamed.EventViewHolder.InviteActions;

/**
 * Opens the popup menu from the second menu resource, anchored at the tapped view.
 */
final class MoreMenuClickListener implements View.OnClickListener {
    final InviteActions inviteActions;

    MoreMenuClickListener(InviteActions inviteActions) {
        this.inviteActions = inviteActions;
    }

    @Override
    public final void onClick(View view) {
        InviteActions inviteActions = this.inviteActions;
        Intrinsics.checkExpressionValueIsNotNull(view, "view");
        EventViewHolder.showPopupMenu(inviteActions, view, R.menu.owner_event_menu);
    }
}
