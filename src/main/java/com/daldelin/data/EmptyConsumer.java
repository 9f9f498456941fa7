/*
 * Shared no-op Rx Consumer that ignores every value it receives, for subscriptions whose emissions
 * need no handling.
 */
package com.daldelin.data;

import io.reactivex.functions.Consumer;

public final class EmptyConsumer implements Consumer {
        public static final EmptyConsumer instance = new EmptyConsumer();

        EmptyConsumer() {
        }

        @Override
        public final void accept(Object value) {
        }
    }
