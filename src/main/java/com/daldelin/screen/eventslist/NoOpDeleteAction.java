/*
 * Completion callback for delete subscriptions; it does nothing because the chain already updates
 * the list.
 */
package com.daldelin.screen.eventslist;

import io.reactivex.functions.Action;

final class NoOpDeleteAction implements Action {
    public static final NoOpDeleteAction INSTANCE = new NoOpDeleteAction();
    @Override
    public final void run() {
    }
}
