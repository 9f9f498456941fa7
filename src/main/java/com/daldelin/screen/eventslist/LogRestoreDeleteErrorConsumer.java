/*
 * Error callback for delete chains resubscribed on resume, which passes each error to
 * Log.getStackTraceString.
 */
package com.daldelin.screen.eventslist;

import android.util.Log;

import io.reactivex.functions.Consumer;

final class LogRestoreDeleteErrorConsumer implements Consumer<Throwable> {
    public static final LogRestoreDeleteErrorConsumer INSTANCE = new LogRestoreDeleteErrorConsumer();
    @Override
    public final void accept(final Throwable e) {
        Log.getStackTraceString(e);
    }
}
