/*
 * Wraps the thread's previous uncaught-exception handler so the user manager's data is written to
 * storage before the crash goes on to that handler. Nothing here installs it as a handler.
 */
package unnamed;

import com.daldelin.data.UserManager;

import kotlin.jvm.internal.Intrinsics;

/**
 * Runs on an uncaught crash: it saves the user manager's state, then hands the same thread and
 * throwable to the wrapped default handler.
 */
public final class CrashSaveHandler implements Thread.UncaughtExceptionHandler {
    private final UserManager userManager;
    /**
     * Must be the handler this one replaces; passing this handler itself would make it call itself
     * on every crash.
     */
    private final Thread.UncaughtExceptionHandler defaultExceptionHandler;

    public CrashSaveHandler(UserManager userManager, Thread.UncaughtExceptionHandler defaultExceptionHandler) {
        // Null arguments fail here, at construction, rather than in the middle of handling a
        // crash.
        Intrinsics.checkParameterIsNotNull(userManager, "userManager");
        Intrinsics.checkParameterIsNotNull(defaultExceptionHandler, "defaultExceptionHandler");
        this.userManager = userManager;
        this.defaultExceptionHandler = defaultExceptionHandler;
    }

    @Override
    public final void uncaughtException(Thread thread, Throwable throwable) {
        // The default handler always runs, even if saving fails
        try {
            // If this throws, the default handler still gets the original throwable, and the save
            // error propagates only if that handler returns.
            this.userManager.saveToStorage();
        } finally {
            this.defaultExceptionHandler.uncaughtException(thread, throwable);
        }

    }
}
