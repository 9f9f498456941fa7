package unnamed;

import android.view.View;

import unnamed.EventViewHolder.CardBinding;

/**
 * Shares the event URL and name, using the context held by CardBinding. The URL is fixed when
 * the listener is built.
 */
final class ShareEventClickListener implements View.OnClickListener {
    final CardBinding binding;
    final String shareUrl;

    ShareEventClickListener(String shareUrl, CardBinding binding) {
        this.shareUrl = shareUrl;
        this.binding = binding;
    }

    @Override
    public final void onClick(View view) {
        ShareHelper.shareEvent(this.shareUrl, this.binding.eventViewModel.event.name, this.binding.context);
    }
}
