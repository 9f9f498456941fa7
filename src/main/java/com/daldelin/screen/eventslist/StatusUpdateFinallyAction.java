/*
 * Drops the finished status-change chain from the EventActions map so that a later resume does not
 * resubscribe to it.
 */
package com.daldelin.screen.eventslist;

import io.reactivex.functions.Action;

final class StatusUpdateFinallyAction implements Action {
    final EventActions actions;
    final String eventId;

    StatusUpdateFinallyAction(EventActions actions, String eventId) {
        this.actions = actions;
        this.eventId = eventId;
    }

    @Override
    public final void run() {
        EventActions.getStatusUpdates(actions).remove(eventId);
    }
}
