package unnamed;

import com.daldelin.R;

import kotlin.jvm.internal.Intrinsics;

import android.view.View;

import unnamed.EventViewHolder.CardBinding;

/**
 * Opens the owner card's menu (delete, invite), anchored at the tapped view.
 */
final class MoreMenuClickListener implements View.OnClickListener {
    final CardBinding binding;

    MoreMenuClickListener(CardBinding binding) {
        this.binding = binding;
    }

    @Override
    public final void onClick(View view) {
        Intrinsics.checkExpressionValueIsNotNull(view, "view");
        EventViewHolder.showPopupMenu(this.binding, view, R.menu.owner_event_menu);
    }
}
