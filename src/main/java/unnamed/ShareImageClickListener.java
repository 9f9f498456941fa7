package unnamed;

import kotlin.jvm.internal.Intrinsics;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import unnamed.EventViewHolder.InviteActions;

/**
 * Same share as ShareEventClickListener, but the context comes from the image view rather than
 * from InviteActions. The URL is fixed at construction, and the event name is read at tap time.
 */
final class ShareImageClickListener implements View.OnClickListener {
    final ImageView imageView;
    final InviteActions inviteActions;
    final String shareUrl;

    ShareImageClickListener(ImageView imageView, InviteActions inviteActions, String shareUrl) {
        this.imageView = imageView;
        this.inviteActions = inviteActions;
        this.shareUrl = shareUrl;
    }

    @Override
    public final void onClick(View view) {
        ShareHelper shareHelper = ShareHelper.INSTANCE;
        String url = this.shareUrl;
        String name = this.inviteActions.eventViewModel.event.name;
        Context context = this.imageView.getContext();
        Intrinsics.checkExpressionValueIsNotNull(context, "context");
        ShareHelper.shareEvent(url, name, context);
    }
}
