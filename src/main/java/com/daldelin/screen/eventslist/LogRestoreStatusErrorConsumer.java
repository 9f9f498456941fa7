/*
 * Error callback for status-change chains resubscribed on resume, which passes each error to
 * Log.getStackTraceString.
 */
package com.daldelin.screen.eventslist;

import android.util.Log;

import io.reactivex.functions.Consumer;

final class LogRestoreStatusErrorConsumer implements Consumer<Throwable> {
    public static final LogRestoreStatusErrorConsumer INSTANCE = new LogRestoreStatusErrorConsumer();
    @Override
    public final void accept(final Throwable e) {
        Log.getStackTraceString(e);
    }
}
