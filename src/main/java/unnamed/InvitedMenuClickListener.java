/*
 * Keeps the card binding given at construction and hands it, with the view that was clicked, to
 * EventViewHolder.showPopupMenu.
 */
package unnamed;

import com.daldelin.R;

import kotlin.jvm.internal.Intrinsics;

import android.view.View;

import unnamed.EventViewHolder.CardBinding;

/**
 * Opens the invited card's menu (show, hide), anchored at the tapped view.
 */
final class InvitedMenuClickListener implements View.OnClickListener {
    final CardBinding binding;

    InvitedMenuClickListener(CardBinding binding) {
        this.binding = binding;
    }

    @Override
    public final void onClick(View view) {
        // The view is checked first, so a null view fails here rather than inside the popup code.
        Intrinsics.checkExpressionValueIsNotNull(view, "view");
        EventViewHolder.showPopupMenu(this.binding, view, R.menu.invited_event_menu);
    }
}
