// Stand-in for HockeyApp's crash reporting (net.hockeyapp.android): the served SDK needs an app identifier of the
// maker's in the manifest, and its service is gone; uncaught exceptions reach the platform's handler unreported.
package net.hockeyapp.android;

import android.content.Context;

public final class CrashManager {
    private CrashManager() {
    }

    /**
     * Empty; HockeyApp's installs a crash handler.
     */
    public static void register(Context context) {
    }
}
