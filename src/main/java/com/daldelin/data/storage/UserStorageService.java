/*
 * IntentService that, when started with the SYNC action, asks the injected UserManager to save the
 * user to storage on the service's worker thread. Companion.startSync is the way to start it.
 */
package com.daldelin.data.storage;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

import com.daldelin.data.UserManager;

import dagger.android.AndroidInjection;
import kotlin.jvm.internal.Intrinsics;

public final class UserStorageService extends IntentService {
    public static final Companion Companion = new Companion((byte) 0);
    /**
     * Filled by AndroidInjection in onCreate and read in onHandleIntent.
     */
    public UserManager userManager;

    public static final class Companion {
        private Companion() {
        }

        public Companion(byte marker) {
            this();
        }

        /**
         * Builds the SYNC intent and starts the service through the application context.
         */
        public static void startSync(Context context) {
            Intrinsics.checkParameterIsNotNull(context, "context");
            context = context.getApplicationContext();
            Intent intent = new Intent(context, UserStorageService.class);
            intent.setAction("SYNC");
            context.startService(intent);
        }
    }

    public UserStorageService() {
        super(UserStorageService.class.getSimpleName());
    }

    @Override
    public final void onCreate() {
        super.onCreate();
        AndroidInjection.inject(this);
    }

    @Override
    protected final void onHandleIntent(Intent intent) {
        // A null intent, or any action other than SYNC, does nothing.
        if (Intrinsics.areEqual(intent != null ? intent.getAction() : null, "SYNC")) {
            UserManager userManager = this.userManager;
            if (userManager == null) {
                Intrinsics.throwUninitializedPropertyAccessException("userManager");
            }
            userManager.saveToStorage();
        }
    }
}
