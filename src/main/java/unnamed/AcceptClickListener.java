package unnamed;

import com.daldelin.R;

import kotlin.jvm.internal.Intrinsics;

import android.support.design.widget.FloatingActionButton;
import android.view.View;

import unnamed.EventViewHolder.InviteActions;

/**
 * Sends an accept response for the current user on the bound event.
 */
final class AcceptClickListener implements View.OnClickListener {
    final InviteActions inviteActions;

    AcceptClickListener(InviteActions inviteActions) {
        this.inviteActions = inviteActions;
    }

    @Override
    public final void onClick(View view) {
        FloatingActionButton floatingActionButton = (FloatingActionButton) this.inviteActions.getEventViewHolder().findCachedView(R.id.acceptButton);
        Intrinsics.checkExpressionValueIsNotNull(floatingActionButton, "acceptButton");
        // A tap on an already selected button does nothing, so "yes" is never resent. The buttons
        // are disabled before the listener runs.
        if (!floatingActionButton.isSelected()) {
            this.inviteActions.updateResponseButtons("yes", true);
            this.inviteActions.listener.onRespond(this.inviteActions.eventViewModel.event.id, this.inviteActions.currentUser, "yes");
        }
    }
}
