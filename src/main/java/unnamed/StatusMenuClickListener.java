package unnamed;

import com.daldelin.R;

import kotlin.jvm.internal.Intrinsics;

import android.view.View;

import unnamed.EventViewHolder.InviteActions;

/**
 * Opens the popup menu from the first menu resource, anchored at the tapped view.
 */
final class StatusMenuClickListener implements View.OnClickListener {
    final InviteActions inviteActions;

    StatusMenuClickListener(InviteActions inviteActions) {
        this.inviteActions = inviteActions;
    }

    @Override
    public final void onClick(View view) {
        InviteActions inviteActions = this.inviteActions;
        Intrinsics.checkExpressionValueIsNotNull(view, "view");
        EventViewHolder.showPopupMenu(inviteActions, view, R.menu.invited_event_menu);
    }
}
