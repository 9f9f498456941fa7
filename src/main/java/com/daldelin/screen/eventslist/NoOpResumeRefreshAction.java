/*
 * Completion callback for refresh chains resubscribed on resume; it is intentionally left empty.
 */
package com.daldelin.screen.eventslist;

import io.reactivex.functions.Action;

final class NoOpResumeRefreshAction implements Action {
    public static final NoOpResumeRefreshAction INSTANCE = new NoOpResumeRefreshAction();
    @Override
    public final void run() {
    }
}
