/*
 * Reads the event id from the shared CardBinding at the moment of the tap, so the callback gets
 * whatever event the binding holds then, not the one it held when the listener was created.
 */
package unnamed;

import android.view.View;

import unnamed.EventViewHolder.CardBinding;

/**
 * Forwards a tap to the listener's show-attendees callback with the bound event's id.
 */
final class ShowAllClickListener implements View.OnClickListener {
    final CardBinding binding;

    ShowAllClickListener(CardBinding binding) {
        this.binding = binding;
    }

    @Override
    public final void onClick(View view) {
        this.binding.listener.onShowAttendees(this.binding.eventViewModel.event.id);
    }
}
