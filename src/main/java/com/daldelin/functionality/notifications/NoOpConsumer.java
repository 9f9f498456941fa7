/*
 * Consumer that ignores its value; it serves as the error handler where a failure needs no action.
 */
package com.daldelin.functionality.notifications;

import io.reactivex.functions.Consumer;

final class NoOpConsumer implements Consumer {
    public static final NoOpConsumer INSTANCE = new NoOpConsumer();

    @Override
    public final void accept(Object value) {
    }
}
