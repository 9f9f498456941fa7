package unnamed;

import com.daldelin.R;

import kotlin.jvm.internal.Intrinsics;

import android.view.View;

import unnamed.EventViewHolder.CardBinding;

/**
 * Opens the popup menu from the first menu resource, anchored at the tapped view.
 */
final class StatusMenuClickListener implements View.OnClickListener {
    final CardBinding binding;

    StatusMenuClickListener(CardBinding binding) {
        this.binding = binding;
    }

    @Override
    public final void onClick(View view) {
        CardBinding binding = this.binding;
        Intrinsics.checkExpressionValueIsNotNull(view, "view");
        EventViewHolder.showPopupMenu(binding, view, R.menu.invited_event_menu);
    }
}
