package unnamed;

import android.view.View;

import unnamed.EventViewHolder.InviteActions;

/**
 * A tap requests deletion of the bound event by the same path as the delete menu item.
 */
final class ResetAttendeesClickListener implements View.OnClickListener {
    final InviteActions inviteActions;

    ResetAttendeesClickListener(InviteActions inviteActions) {
        this.inviteActions = inviteActions;
    }

    @Override
    public final void onClick(View view) {
        EventViewHolder.requestDelete(this.inviteActions);
    }
}
