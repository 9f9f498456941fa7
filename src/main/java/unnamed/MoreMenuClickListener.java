package unnamed;

import com.daldelin.R;

import kotlin.jvm.internal.Intrinsics;

import android.view.View;

import unnamed.EventViewHolder.CardBinding;

/**
 * Opens the popup menu from the second menu resource, anchored at the tapped view.
 */
final class MoreMenuClickListener implements View.OnClickListener {
    final CardBinding binding;

    MoreMenuClickListener(CardBinding binding) {
        this.binding = binding;
    }

    @Override
    public final void onClick(View view) {
        CardBinding binding = this.binding;
        Intrinsics.checkExpressionValueIsNotNull(view, "view");
        EventViewHolder.showPopupMenu(binding, view, R.menu.owner_event_menu);
    }
}
