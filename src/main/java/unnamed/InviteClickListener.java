package unnamed;

import android.view.View;

import unnamed.EventViewHolder.InviteActions;

/**
 * Forwards a tap to the listener's invite callback with the bound event's id.
 */
final class InviteClickListener implements View.OnClickListener {
    final InviteActions inviteActions;

    InviteClickListener(InviteActions inviteActions) {
        this.inviteActions = inviteActions;
    }

    @Override
    public final void onClick(View view) {
        this.inviteActions.listener.onInvite(this.inviteActions.eventViewModel.event.id);
    }
}
