package unnamed;

import android.view.View;

import unnamed.EventViewHolder.CardBinding;

/**
 * A tap asks to invite people to the bound event, by the same path as the actionDelete menu item.
 */
final class InviteClickListener implements View.OnClickListener {
    final CardBinding binding;

    InviteClickListener(CardBinding binding) {
        this.binding = binding;
    }

    @Override
    public final void onClick(View view) {
        EventViewHolder.requestInvite(this.binding);
    }
}
