/*
 * Supplies the listener's current event list as the value a finished status change emits.
 */
package com.daldelin.screen.eventslist;

import java.util.concurrent.Callable;

final class CurrentEventsCallable implements Callable {
    final EventActions actions;

    CurrentEventsCallable(EventActions actions) {
        this.actions = actions;
    }

    @Override
    public final Object call() {
        return EventActions.getListener(actions).getEvents();
    }
}
