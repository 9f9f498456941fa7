/*
 * Completion callback for delete chains resubscribed on resume; it is intentionally left empty.
 */
package com.daldelin.screen.eventslist;

import io.reactivex.functions.Action;

final class NoOpRestoreDeleteAction implements Action {
    public static final NoOpRestoreDeleteAction INSTANCE = new NoOpRestoreDeleteAction();
    @Override
    public final void run() {
    }
}
