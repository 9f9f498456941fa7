/*
 * Completion callback for status chains resubscribed on resume; it is intentionally left empty.
 */
package com.daldelin.screen.eventslist;

import io.reactivex.functions.Action;

final class NoOpRestoreStatusAction implements Action {
    public static final NoOpRestoreStatusAction INSTANCE = new NoOpRestoreStatusAction();
    @Override
    public final void run() {
    }
}
