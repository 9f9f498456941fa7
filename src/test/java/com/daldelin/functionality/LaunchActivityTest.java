/*
 * Checks where LaunchActivity sends the user by reading only the first activity it starts. route()
 * builds a fresh LaunchActivity for each intent. Each test that needs a session logs in with its
 * own phone number, so server-side users from different tests do not meet.
 */
package com.daldelin.functionality;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;

import com.daldelin.AppHost;
import com.daldelin.CheersApplication;
import com.daldelin.data.UserManager;
import com.daldelin.screen.eventslist.NewEventsActivity;
import com.daldelin.screen.login.SplashActivity;
import com.daldelin.screen.profile.InitProfileActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;

/** The start: CheersApplication from the manifest, then LaunchActivity's routing by launch kind and session. */
@RunWith(RobolectricTestRunner.class)
public class LaunchActivityTest {
    @BeforeClass
    public static void host() throws Exception {
        AppHost.start();
    }

    @AfterClass
    public static void stopHost() {
        AppHost.stop();
    }

    /**
     * setClass makes the intent explicit for LaunchActivity while keeping its action, data and
     * extras. The result is the first activity it started, or null if it started none.
     */
    private static Intent route(Intent launch) {
        launch.setClass(RuntimeEnvironment.getApplication(), LaunchActivity.class);
        return shadowOf(Robolectric.buildActivity(LaunchActivity.class, launch).setup().get()).getNextStartedActivity();
    }

    /**
     * Builds the extras a notification tap carries: the boolean flag and the ids under "events".
     * The assertions show that the routed intent uses other keys.
     */
    private static Intent notification(String... events) {
        return new Intent().putExtra("notification", true).putStringArrayListExtra("events", new ArrayList<>(Arrays.asList(events)));
    }

    @Test
    public void loggedOutLaunchesOpenSplashWithTheNotifiedEvents() {
        // A plain start opens splash and leaves no routing screen under it for Back to return to.
        LaunchActivity plain = Robolectric.buildActivity(LaunchActivity.class, new Intent(Intent.ACTION_MAIN).setClass(AppHost.app(), LaunchActivity.class)).setup().get();
        assertEquals(SplashActivity.class.getName(), shadowOf(plain).getNextStartedActivity().getComponent().getClassName());
        assertTrue(plain.isFinishing());

        Intent next = route(notification("e1", "e2"));
        assertEquals(SplashActivity.class.getName(), next.getComponent().getClassName());
        // The ids move from the lower-case "events" extra to "EVENTS" on the splash intent.
        assertEquals(Arrays.asList("e1", "e2"), next.getStringArrayListExtra("EVENTS"));
    }

    @Test
    public void deepLinkWithoutANameOpensProfileSetupWithTheEvent() {
        // This logged-in user has no name yet, which is the case that sends a deep link to profile
        // setup.
        AppHost.appLogin("+4915100000001");

        // The event id at the end of the link's path is what arrives as the single entry in
        // EVENTS.
        Intent next = route(new Intent(Intent.ACTION_VIEW, Uri.parse("https://app.example/events/ev42")));
        assertEquals(InitProfileActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(Arrays.asList("ev42"), next.getStringArrayListExtra("EVENTS"));
    }

    @Test
    public void savedNamedSessionIsRestoredOnStartAndANotificationOpensNewEvents() {
        UserManager before = AppHost.appLogin("+4915100000002");
        before.updateProfile(null, "Ann").blockingAwait();
        // The name is set on the server first; saveToStorage then writes the session so that the
        // second onCreate can read it back.
        before.saveToStorage();

        CheersApplication app = AppHost.app();
        // Running onCreate again on the same application reloads userManager from storage; the
        // assertions compare that with the session saved just before.
        app.onCreate();
        assertEquals(before.token, app.userManager.token);
        assertEquals("Ann", app.userManager.user.name);

        Intent next = route(notification("e7"));
        assertEquals(NewEventsActivity.class.getName(), next.getComponent().getClassName());
        // With a named session the ids travel under "new_events" instead of "EVENTS".
        assertEquals(Arrays.asList("e7"), next.getStringArrayListExtra("new_events"));
    }
}
