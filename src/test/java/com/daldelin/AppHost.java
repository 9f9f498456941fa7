/*
 * Static harness shared by the Robolectric test classes. start() installs the host pieces and
 * points the app at a StubServer held in a static field, so it must run before any other method
 * and stop() must run after the class. Tests then drive the application's own session and
 * activities, read the screen, pump the main looper while waiting, and act as other users through
 * raw HTTP calls to the same server.
 */
package com.daldelin;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.daldelin.data.UserManager;
import com.daldelin.data.http.UserApi;
import com.daldelin.stub.StubServer;
import com.daldelin.stub.keystore.AndroidKeyStoreProvider;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;
import java.util.function.BooleanSupplier;
import java.util.ArrayList;
import java.util.List;

/**
 * The host's part, as a device and its network give it: the AndroidKeyStore provider, a default crash handler and the stand-in server as the
 * API, both in place before Robolectric creates CheersApplication from the manifest (call start() from @BeforeClass).
 */
public final class AppHost {
    /**
     * Public and reassignable so that a test can stop the server and put a new one on the same
     * port; call() reads this field on every request.
     */
    public static StubServer server;

    private AppHost() {
    }

    public static StubServer start() throws IOException {
        // Installed first, before the server and before Robolectric builds the application, so
        // that key-store lookups succeed from the start.
        AndroidKeyStoreProvider.install();
        // Android's runtime always has a default handler (it logs the crash and ends the process).
        if (Thread.getDefaultUncaughtExceptionHandler() == null) {
            Thread.setDefaultUncaughtExceptionHandler((thread, error) -> error.printStackTrace());
        }
        // The first argument is the port, as the restart with server.port() in the notification
        // tests shows.
        server = StubServer.start(0, 3600);
        // The app takes its API base URL from this system property, so it must be set before the
        // application is created.
        System.setProperty("daldelin.api.url", server.baseUrl());
        return server;
    }

    public static void stop() {
        server.stop();
        // Cleared so that the next test class starts with the property unset.
        System.clearProperty("daldelin.api.url");
    }

    /** The running app, as Robolectric created it from the manifest. */
    public static CheersApplication app() {
        return (CheersApplication) RuntimeEnvironment.getApplication();
    }

    /** Logs the app's own user in by phone, as the phone login hands it the code; returns the app's UserManager. */
    public static UserManager appLogin(String phone) {
        UserManager userManager = app().userManager;
        // The code has the form phone:<number>, the same form login() sends. blockingAwait makes
        // the call synchronous and rethrows any failure.
        userManager.login(new UserApi.LoginParams.CodeLoginParams("phone:" + phone, null, null)).blockingAwait();
        return userManager;
    }

    /** Creates, starts and resumes the activity an intent names, then lets its main-thread work run. */
    public static Activity launch(Intent intent) throws ClassNotFoundException {
        // The intent must name an explicit component; otherwise getComponent() returns null and
        // this line throws NullPointerException.
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        // idle() runs the main-thread work that is already due. Delayed messages stay queued until
        // the looper clock is advanced.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** Follows the activities that each one starts, as Android would, and returns the last one reached. */
    public static Activity follow(Activity activity) throws ClassNotFoundException {
        // getNextStartedActivity consumes the intent it returns, so each started activity is
        // followed only once. An activity that starts nothing ends the loop.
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
        // A hidden or gone view is skipped together with everything under it.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Empty TextViews, including Button and EditText subclasses, are left out.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            // The walk is depth-first with children in index order, which gives the layout order.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    /** Lets main-thread work and background (Rx io) work run until the condition holds, or fails after 10 s. */
    public static void waitUntil(BooleanSupplier condition) throws InterruptedException {
        // The condition is checked before each pump, so one that already holds returns at once.
        // Between tries the loop sleeps 20 ms, which gives background threads real time to finish.
        for (long end = System.currentTimeMillis() + 10_000; !condition.getAsBoolean(); Thread.sleep(20)) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not reached in 10 s");
            }
            // Only the main looper is pumped here; work on other threads moves forward during the
            // sleep.
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Another user's call to the stand-in server, as their own phone would make it; returns the body. */
    public static String call(String method, String path, String token, String json) throws IOException {
        HttpURLConnection http = (HttpURLConnection) new URL(server.baseUrl() + path).openConnection();
        http.setRequestMethod(method);
        if (token != null) {
            http.setRequestProperty("Authorization", "Bearer " + token);
        }
        if (json != null) {
            http.setDoOutput(true);
            http.setRequestProperty("Content-Type", "application/json");
            try (OutputStream out = http.getOutputStream()) {
                out.write(json.getBytes(StandardCharsets.UTF_8));
            }
        }
        // For status 400 and above the error stream is read, so error bodies are returned as text
        // instead of an IOException being thrown.
        try (InputStream in = http.getResponseCode() < 400 ? http.getInputStream() : http.getErrorStream();
             Scanner body = new Scanner(in, "UTF-8").useDelimiter("\\A")) {
            return body.hasNext() ? body.next() : "";
        }
    }

    /** Logs another user in by phone; returns {token, refreshToken, user}. */
    public static JsonObject login(String phone) throws IOException {
        // Sent without a token; the parsed response is the JSON login result.
        return new JsonParser().parse(call("POST", "user/login", null, "{\"code\":\"phone:" + phone + "\"}")).getAsJsonObject();
    }
}
