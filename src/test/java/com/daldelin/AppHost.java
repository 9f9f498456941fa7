package com.daldelin;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.daldelin.stub.StubServer;
import com.daldelin.stub.keystore.AndroidKeyStoreProvider;

import org.robolectric.Robolectric;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * The host's part, as a device and its network give it: the AndroidKeyStore provider, a default crash handler and the stand-in server as the
 * API, both in place before Robolectric creates CheersApplication from the manifest (call start() from @BeforeClass).
 */
public final class AppHost {
    public static StubServer server;

    private AppHost() {
    }

    public static StubServer start() throws IOException {
        AndroidKeyStoreProvider.install();
        // Android's runtime always has a default handler (it logs the crash and ends the process).
        if (Thread.getDefaultUncaughtExceptionHandler() == null) {
            Thread.setDefaultUncaughtExceptionHandler((thread, error) -> error.printStackTrace());
        }
        server = StubServer.start(0, 3600);
        System.setProperty("daldelin.api.url", server.baseUrl());
        return server;
    }

    public static void stop() {
        server.stop();
        System.clearProperty("daldelin.api.url");
    }

    /** Creates, starts and resumes the activity an intent names, then lets its main-thread work run. */
    public static Activity launch(Intent intent) throws ClassNotFoundException {
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** Follows the activities that each one starts, as Android would, and returns the last one reached. */
    public static Activity follow(Activity activity) throws ClassNotFoundException {
        for (Intent next; (next = shadowOf(activity).getNextStartedActivity()) != null; ) {
            activity = launch(next);
        }
        return activity;
    }

    /** The texts shown on the activity's screen, in layout order. */
    public static List<String> texts(Activity activity) {
        List<String> texts = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
