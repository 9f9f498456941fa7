/*
 * Rx Action that, when run, clears the held UserManager's tokens and user through clearSession,
 * without writing anything to storage.
 */
package com.daldelin.data;

import io.reactivex.functions.Action;

    public final class ClearSessionAction implements Action {
        final com.daldelin.data.UserManager manager;

        public ClearSessionAction(com.daldelin.data.UserManager manager) {
            super();
            this.manager = manager;
        }

        @Override
        public final void run() {
            this.manager.clearSession();
        }
    }
