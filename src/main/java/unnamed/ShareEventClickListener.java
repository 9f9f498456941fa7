package unnamed;

import android.view.View;

import unnamed.EventViewHolder.InviteActions;

/**
 * Shares the event URL and name, using the context held by InviteActions. The URL is fixed when
 * the listener is built.
 */
final class ShareEventClickListener implements View.OnClickListener {
    final InviteActions inviteActions;
    final String shareUrl;

    ShareEventClickListener(String shareUrl, InviteActions inviteActions) {
        this.shareUrl = shareUrl;
        this.inviteActions = inviteActions;
    }

    @Override
    public final void onClick(View view) {
        ShareHelper shareHelper = ShareHelper.INSTANCE;
        ShareHelper.shareEvent(this.shareUrl, this.inviteActions.eventViewModel.event.name, this.inviteActions.context);
    }
}
