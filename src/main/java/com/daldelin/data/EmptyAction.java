/*
 * Shared no-op Rx Action, for callers that need an Action but have nothing to do on completion.
 */
package com.daldelin.data;

import io.reactivex.functions.Action;

public final class EmptyAction implements Action {
        public static final EmptyAction instance = new EmptyAction();

        EmptyAction() {
        }

        @Override
        public final void run() {
        }
    }
