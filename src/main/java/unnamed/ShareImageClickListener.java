package unnamed;

import kotlin.jvm.internal.Intrinsics;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import unnamed.EventViewHolder.CardBinding;

/**
 * Same share as ShareEventClickListener, but the context comes from the image view rather than
 * from CardBinding. The URL is fixed at construction, and the event name is read at tap time.
 */
final class ShareImageClickListener implements View.OnClickListener {
    final ImageView imageView;
    final CardBinding binding;
    final String shareUrl;

    ShareImageClickListener(ImageView imageView, CardBinding binding, String shareUrl) {
        this.imageView = imageView;
        this.binding = binding;
        this.shareUrl = shareUrl;
    }

    @Override
    public final void onClick(View view) {
        String url = this.shareUrl;
        String name = this.binding.eventViewModel.event.name;
        Context context = this.imageView.getContext();
        Intrinsics.checkExpressionValueIsNotNull(context, "context");
        ShareHelper.shareEvent(url, name, context);
    }
}
