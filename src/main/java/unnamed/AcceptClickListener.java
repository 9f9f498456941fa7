/*
 * Handles taps on an event card's accept button. A tap while accept is already selected does
 * nothing, so repeated taps send no duplicate response. Otherwise accept is selected, both
 * response buttons are disabled, and the listener gets the event id, the current user and "yes".
 */
package unnamed;

import com.daldelin.R;

import kotlin.jvm.internal.Intrinsics;

import android.support.design.widget.FloatingActionButton;
import android.view.View;

import unnamed.EventViewHolder.CardBinding;

final class AcceptClickListener implements View.OnClickListener {
    final CardBinding binding;

    AcceptClickListener(CardBinding binding) {
        this.binding = binding;
    }

    @Override
    public final void onClick(View view) {
        FloatingActionButton floatingActionButton = (FloatingActionButton) this.binding.getEventViewHolder().findCachedView(R.id.acceptButton);
        Intrinsics.checkExpressionValueIsNotNull(floatingActionButton, "acceptButton");
        if (!floatingActionButton.isSelected()) {
            // Passing true disables both response buttons until updateResponseButtons runs again
            // with false.
            this.binding.updateResponseButtons("yes", true);
            this.binding.listener.onRespond(this.binding.eventViewModel.event.id, this.binding.currentUser, "yes");
        }
    }
}
