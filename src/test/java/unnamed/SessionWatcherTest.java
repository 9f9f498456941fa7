/*
 * Checks how the app handles its session from launch onward. When the server forgets the tokens,
 * the next save ends in a forced logout that clears login state, notifications and stored events,
 * and opens SplashActivity with forced_logout set. The session is written to user storage both
 * when MainActivity pauses, through a SYNC intent to UserStorageService that the test runs by
 * hand, and when the default uncaught-exception handler receives a crash. startNamed walks the
 * launch chain one activity at a time, so the test keeps an ActivityController over MainActivity
 * and can drive its lifecycle itself.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;

import com.daldelin.AppHost;
import com.daldelin.R;
import com.daldelin.data.UserManager;
import com.daldelin.data.model.Event;
import com.daldelin.data.storage.UserStorageService;
import com.daldelin.functionality.LaunchActivity;
import com.daldelin.screen.MainActivity;
import com.daldelin.screen.login.SplashActivity;

import io.reactivex.Completable;
import io.reactivex.schedulers.Schedulers;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

/** The session from the start: forced logout when the server forgets the refresh token; saved on pause and on a crash. */
@RunWith(RobolectricTestRunner.class)
public class SessionWatcherTest {
    /**
     * AppHost is started once for the class, and AfterClass stops it after the last test.
     */
    @BeforeClass
    public static void host() throws Exception {
        AppHost.start();
    }

    @AfterClass
    public static void stopHost() {
        AppHost.stop();
    }

    /** Logs in a named user and starts the app up to MainActivity, kept under the test's control. */
    private static ActivityController<MainActivity> startNamed(String phone) throws Exception {
        // The user gets a name because the first test edits it and the second expects Ann in
        // storage.
        UserManager userManager = AppHost.appLogin(phone);
        userManager.updateProfile(null, "Ann").blockingAwait();
        Intent main = new Intent(Intent.ACTION_MAIN).setClass(AppHost.app(), LaunchActivity.class);
        // Each AppHost.launch runs one activity, and the loop takes the next intent that activity
        // started until that intent targets MainActivity; if the chain stops first,
        // getNextStartedActivity gives null and the loop throws.
        Intent next = shadowOf(AppHost.launch(main)).getNextStartedActivity();
        while (!next.getComponent().getClassName().equals(MainActivity.class.getName())) {
            next = shadowOf(AppHost.launch(next)).getNextStartedActivity();
        }
        // MainActivity is built from that intent through setup, which creates, starts and resumes
        // it, so the test can later pause it through the controller.
        return Robolectric.buildActivity(MainActivity.class, next).setup();
    }

    @Test
    public void forgottenRefreshTokenLogsOutAndClearsStoresAndNotifications() throws Exception {
        MainActivity activity = startNamed("+4915100001101").get();
        // The insert runs on the io scheduler and blockingAwait waits for it, so the event is
        // stored before logout; its time is in seconds, one hour after now (now / 1000 + 3600).
        Completable.fromAction(() -> AppHost.app().eventManager.newEventsStorage.insert(new Event("ev1", AppHost.app().userManager.user,
                "Party", "Here", null, System.currentTimeMillis() / 1000 + 3600, new ArrayList<>()))).subscribeOn(Schedulers.io()).blockingAwait();
        NotificationManager notifications = (NotificationManager) AppHost.app().getSystemService(Context.NOTIFICATION_SERVICE);
        // A notification with id 7 is posted so the test can check that the forced logout cancels
        // it; shadowOf(notifications).size() counts the ones still active.
        notifications.notify(7, new Notification());
        // The user logs out on another device: the server forgets both tokens.
        AppHost.call("GET", "user/logout", AppHost.app().userManager.token, null);

        ((EditText) activity.findViewById(R.id.user_name)).setText("Anna");
        // Saving the profile makes a call with the forgotten token, and the activity finishing is
        // the sign that the forced logout ran, so the assertions wait for it.
        activity.findViewById(R.id.save_profile_button).performClick();
        AppHost.waitUntil(activity::isFinishing);

        assertFalse(AppHost.app().userManager.isLoggedIn());
        assertEquals(0, shadowOf(notifications).size());
        assertTrue(AppHost.app().eventManager.newEventsStorage.getAll().subscribeOn(Schedulers.io()).blockingGet().isEmpty());
        Intent splash = shadowOf(activity).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), splash.getComponent().getClassName());
        // Here forced_logout must be true, unlike after a user logout, and launching
        // SplashActivity with that intent must show the session_expired toast.
        assertTrue(splash.getBooleanExtra("forced_logout", false));
        Activity shown = AppHost.launch(splash);
        assertEquals(shown.getString(R.string.session_expired), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void sessionIsSavedWhenTheAppPausesAndWhenItCrashes() throws Exception {
        ActivityController<MainActivity> main = startNamed("+4915100001102");
        // The storage object is taken before the second login, so every read below goes to this
        // same object whatever appLogin does to userManager.
        UserStorage storage = AppHost.app().userManager.userStorage;
        main.pause();
        // Robolectric records started services without running them, so the test builds the
        // IntentService and calls handleIntent with the recorded SYNC intent before reading
        // storage.
        Intent sync = shadowOf(AppHost.app()).getNextStartedService();
        assertEquals("SYNC", sync.getAction());
        Robolectric.buildIntentService(UserStorageService.class, sync).create().handleIntent();
        assertEquals(AppHost.app().userManager.token, storage.getUserManager().token);
        assertEquals("Ann", storage.getUserManager().user.name);

        // A second login brings a new session, so tokens that match after the call below were
        // written by the crash path and not by the earlier pause; the default handler is called
        // directly with a made-up exception.
        AppHost.appLogin("+4915100001103");
        Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), new IllegalStateException("crash"));
        assertEquals(AppHost.app().userManager.token, storage.getUserManager().token);
        assertEquals(AppHost.app().userManager.refreshToken, storage.getUserManager().refreshToken);
    }
}
