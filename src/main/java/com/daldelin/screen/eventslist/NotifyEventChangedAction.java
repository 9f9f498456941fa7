/*
 * Runs when a status-change call completes and calls the repository's removeEvent with that
 * event's id, reached through EventActions.getEventsManager.
 */
package com.daldelin.screen.eventslist;

import io.reactivex.functions.Action;

final class NotifyEventChangedAction implements Action {
    final EventActions actions;
    final String eventId;

    NotifyEventChangedAction(EventActions actions, String eventId) {
        this.actions = actions;
        this.eventId = eventId;
    }

    @Override
    public final void run() {
        EventActions.getEventsManager(actions).removeEvent(eventId);
    }
}
