/*
 * Completion callback for status-change subscriptions; the chain itself shows the list.
 */
package com.daldelin.screen.eventslist;

import io.reactivex.functions.Action;

final class NoOpStatusUpdateAction implements Action {
    public static final NoOpStatusUpdateAction INSTANCE = new NoOpStatusUpdateAction();
    @Override
    public final void run() {
    }
}
