/*
 * Rx Action that ends the local session by emptying both tokens and dropping the user, leaving the
 * notifications token and storage untouched.
 */
package com.daldelin.data;

import io.reactivex.functions.Action;

    public final class LogoutAction implements Action {
        final com.daldelin.data.UserManager manager;

        public LogoutAction(com.daldelin.data.UserManager manager) {
            super();
            this.manager = manager;
        }

        @Override
        public final void run() {
            this.manager.setToken("");
            this.manager.setRefreshToken("");
            this.manager.user = null;
        }
    }
