/*
 * Completion callback for refresh subscriptions; the chain itself shows the list.
 */
package com.daldelin.screen.eventslist;

import io.reactivex.functions.Action;

final class NoOpFetchAction implements Action {
    public static final NoOpFetchAction INSTANCE = new NoOpFetchAction();
    @Override
    public final void run() {
    }
}
