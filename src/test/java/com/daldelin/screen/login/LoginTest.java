/*
 * Walks the app's sign-in flows from LaunchActivity through SplashActivity, running the sign-in
 * screens as real activities and handing their results back by hand. splash builds both activities
 * and idles three seconds of looper time. returnFrom pauses the splash, runs the screen it started
 * for a result, lets the test act on it, delivers its result and resumes. Each test then waits for
 * the splash to finish and checks the login state, the next started activity or a toast.
 * markLaunched at the top of most tests skips onboarding; firstLaunchShowsOnboardingOnce leaves it
 * out so it can see onboarding.
 */
package com.daldelin.screen.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.daldelin.AppHost;
import com.daldelin.R;
import com.daldelin.functionality.LaunchActivity;
import com.daldelin.screen.eventslist.NewEventsActivity;
import com.daldelin.screen.profile.InitProfileActivity;
import com.daldelin.stub.StubServer;
import com.google.gson.JsonParser;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

import unnamed.PrefsHelper;

/** Splash and login, from LaunchActivity on, against the stand-in server and the sign-in stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    @BeforeClass
    public static void host() throws Exception {
        AppHost.start();
    }

    @AfterClass
    public static void stopHost() {
        AppHost.stop();
    }

    /** LaunchActivity as the launcher opens it, then the SplashActivity it leads to, kept under our control. */
    private static ActivityController<SplashActivity> splash(Intent launch) {
        launch.setClass(RuntimeEnvironment.getApplication(), LaunchActivity.class);
        // LaunchActivity must start SplashActivity, and the intent it starts is used as is to
        // build the splash.
        Intent next = shadowOf(Robolectric.buildActivity(LaunchActivity.class, launch).setup().get()).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), next.getComponent().getClassName());
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class, next).setup();
        // Runs three seconds of main-looper time so delayed splash work has run before the test
        // reads views.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        return splash;
    }

    /** Runs the activity a screen started for its result and hands the result back, as Android would. */
    private static void returnFrom(ActivityController<SplashActivity> splash, java.util.function.Consumer<Activity> user) throws Exception {
        ShadowActivity.IntentForResult started = shadowOf(splash.get()).getNextStartedActivityForResult();
        assertNotNull(started);
        // The splash is paused and stopped, as when the sign-in screen covers it, then restarted
        // once the result is delivered.
        splash.pause().stop();
        Activity screen = AppHost.launch(started.intent);
        user.accept(screen);
        ShadowActivity shadow = shadowOf(screen);
        // The result code and data the screen set are delivered as if Android returned them for
        // the original intent.
        shadowOf(splash.get()).receiveResult(started.intent, shadow.getResultCode(), shadow.getResultIntent());
        splash.start().resume();
    }

    private static void typeAndConfirm(Activity screen, String text) {
        // The sign-in screen's content root holds a LinearLayout with the text field first and the
        // confirm view second.
        LinearLayout layout = (LinearLayout) ((android.view.ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0);
        ((EditText) layout.getChildAt(0)).setText(text);
        layout.getChildAt(1).performClick();
    }

    @Test
    public void phoneLoginOpensProfileSetupForANewUser() throws Exception {
        // Marks the app as launched before, so the splash skips onboarding.
        PrefsHelper.markLaunched(RuntimeEnvironment.getApplication());
        ActivityController<SplashActivity> splash = splash(new Intent(Intent.ACTION_MAIN));
        splash.get().findViewById(R.id.ok_got_it_button).performClick();
        returnFrom(splash, screen -> typeAndConfirm(screen, "+4915100000010"));

        AppHost.waitUntil(() -> splash.get().isFinishing());
        // Logging in the same phone again returns the same user, so its id must match the one the
        // app stored.
        assertEquals(AppHost.login("+4915100000010").getAsJsonObject("user").get("id").getAsString(), AppHost.app().userManager.user.id);
        // A new user without a name goes to profile setup.
        assertEquals(InitProfileActivity.class.getName(), shadowOf(splash.get()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void cancelledAndWrongPhoneLoginsWarnAndTheNextTryStillLogsIn() throws Exception {
        PrefsHelper.markLaunched(RuntimeEnvironment.getApplication());
        ActivityController<SplashActivity> splash = splash(new Intent(Intent.ACTION_MAIN));
        splash.get().findViewById(R.id.ok_got_it_button).performClick();
        // Back leaves without a result, which the splash reports as a cancel.
        returnFrom(splash, Activity::onBackPressed);
        assertEquals(splash.get().getString(R.string.warning_accountkit_cancel), ShadowToast.getTextOfLatestToast());

        splash.get().findViewById(R.id.ok_got_it_button).performClick();
        // "12" isn't accepted as a phone login, so an error toast appears and nobody is logged in.
        returnFrom(splash, screen -> typeAndConfirm(screen, "12"));
        AppHost.waitUntil(() -> splash.get().getString(R.string.error_login).equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(AppHost.app().userManager.isLoggedIn());

        splash.get().findViewById(R.id.ok_got_it_button).performClick();
        // The splash still accepts a third try after both failures.
        returnFrom(splash, screen -> typeAndConfirm(screen, "+4915100000011"));
        AppHost.waitUntil(() -> splash.get().isFinishing());
        assertTrue(AppHost.app().userManager.isLoggedIn());
    }

    @Test
    public void facebookLoginPassesTheProfileNameAndPictureToProfileSetup() throws Exception {
        PrefsHelper.markLaunched(RuntimeEnvironment.getApplication());
        ActivityController<SplashActivity> splash = splash(new Intent(Intent.ACTION_MAIN));
        splash.get().findViewById(R.id.login_fb_button).performClick();
        // On the fb screen the typed text is used as the profile name.
        returnFrom(splash, screen -> typeAndConfirm(screen, "Fay Book"));

        AppHost.waitUntil(() -> splash.get().isFinishing());
        assertTrue(AppHost.app().userManager.isLoggedIn());
        Intent next = shadowOf(splash.get()).getNextStartedActivity();
        assertEquals(InitProfileActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("Fay Book", next.getStringExtra("NAME_PROMPT"));
        // A picture URL is passed too, but its value isn't checked.
        assertNotNull(next.getStringExtra("IMAGE_URL_PROMPT"));
    }

    @Test
    public void namedUserFromANotificationLogsInToItsNewEvents() throws Exception {
        PrefsHelper.markLaunched(RuntimeEnvironment.getApplication());
        // The user is given a name on the server first, so the login skips profile setup.
        AppHost.call("POST", "user/profile", AppHost.login("+4915100000012").get("token").getAsString(), "{\"name\":\"Ann\"}");
        // The notification extras list two event ids.
        ActivityController<SplashActivity> splash = splash(new Intent().putExtra("notification", true)
                .putStringArrayListExtra("events", new ArrayList<>(Arrays.asList("e1", "e2"))));
        splash.get().findViewById(R.id.ok_got_it_button).performClick();
        returnFrom(splash, screen -> typeAndConfirm(screen, "+4915100000012"));

        AppHost.waitUntil(() -> splash.get().isFinishing());
        Intent next = shadowOf(splash.get()).getNextStartedActivity();
        assertEquals(NewEventsActivity.class.getName(), next.getComponent().getClassName());
        // The ids are passed on under new_events, in their original order.
        assertEquals(Arrays.asList("e1", "e2"), next.getStringArrayListExtra("new_events"));
    }

    @Test
    public void cancelledAndFailedFacebookLoginsWarn() throws Exception {
        PrefsHelper.markLaunched(RuntimeEnvironment.getApplication());
        ActivityController<SplashActivity> splash = splash(new Intent(Intent.ACTION_MAIN));
        splash.get().findViewById(R.id.login_fb_button).performClick();
        returnFrom(splash, Activity::onBackPressed);
        assertEquals(splash.get().getString(R.string.warning_facebook_cancel), ShadowToast.getTextOfLatestToast());

        splash.get().findViewById(R.id.login_fb_button).performClick();
        // An empty name fails at once: the toast is already there without any waiting.
        returnFrom(splash, screen -> typeAndConfirm(screen, ""));
        assertEquals(splash.get().getString(R.string.error_login), ShadowToast.getTextOfLatestToast());
        assertFalse(AppHost.app().userManager.isLoggedIn());

        // The server can't be reached: the error shows once, its dialog closes, and a resume doesn't bring either back.
        ShadowToast.reset();
        int port = AppHost.server.port();
        AppHost.server.stop();
        try {
            splash.get().findViewById(R.id.login_fb_button).performClick();
            returnFrom(splash, screen -> typeAndConfirm(screen, "Fay Book"));
            // Exactly one toast appears while the request fails.
            AppHost.waitUntil(() -> ShadowToast.shownToastCount() == 1);
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
            // Pausing and resuming, then idling three seconds, must not bring back the dialog or a
            // second toast.
            splash.pause().resume();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
            assertEquals(1, ShadowToast.shownToastCount());
        } finally {
            // The server is restarted on the same port whatever happens, so later tests in the
            // class still reach it.
            AppHost.server = StubServer.start(port, 3600);
        }
    }

    @Test
    public void termsLinkOpensTheTermsPage() throws Exception {
        PrefsHelper.markLaunched(RuntimeEnvironment.getApplication());
        TextView links = splash(new Intent(Intent.ACTION_MAIN)).get().findViewById(R.id.bottom_links);
        Spanned text = (Spanned) links.getText();
        // Finds where the terms title starts inside the bottom links and clicks the ClickableSpan
        // covering its first character.
        int terms = text.toString().indexOf(links.getContext().getString(R.string.title_terms));
        text.getSpans(terms, terms + 1, ClickableSpan.class)[0].onClick(links);

        // The page is started from the application context, so it is read from the application's
        // shadow.
        Intent page = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Uri.parse("https://app.example/terms"), page.getData());
    }

    @Test
    public void firstLaunchShowsOnboardingOnce() throws Exception {
        // Without markLaunched, Robolectric's fresh preferences for each test make this a first
        // launch, so onboarding opens.
        ActivityController<SplashActivity> splash = splash(new Intent(Intent.ACTION_MAIN));
        Intent next = shadowOf(splash.get()).getNextStartedActivity();
        assertEquals(OnboardingActivity.class.getName(), next.getComponent().getClassName());
        Activity onboarding = AppHost.launch(next);
        ((ViewPager) onboarding.findViewById(R.id.onboardingViewPager)).setCurrentItem(2);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(onboarding.findViewById(R.id.ok_got_it_button).isShown());
        onboarding.findViewById(R.id.ok_got_it_button).performClick();
        assertTrue(onboarding.isFinishing());
        // Back on the splash after onboarding, it shows its own button and starts nothing.
        splash.pause().stop().start().resume();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(splash.get().findViewById(R.id.ok_got_it_button).isShown());
        assertNull(shadowOf(splash.get()).getNextStartedActivity());

        // A second launch in the same test no longer opens onboarding.
        ActivityController<SplashActivity> again = splash(new Intent(Intent.ACTION_MAIN));
        assertNull(shadowOf(again.get()).getNextStartedActivity());
    }

    @Test
    public void guestLinkLoginJoinsTheInvitingEvent() throws Exception {
        PrefsHelper.markLaunched(RuntimeEnvironment.getApplication());
        String owner = AppHost.login("+4915100000020").get("token").getAsString();
        String event = new JsonParser().parse(AppHost.call("POST", "events", owner,
                "{\"name\":\"Picnic\",\"address\":\"Park\",\"googlePlaceId\":\"p1\",\"eventTime\":" + (System.currentTimeMillis() / 1000 + 86400) + "}"))
                .getAsJsonObject().get("id").getAsString();

        // A VIEW intent whose path ends in guestId= and the event id; the splash reads the id from
        // it.
        ActivityController<SplashActivity> splash = splash(new Intent(Intent.ACTION_VIEW, Uri.parse("https://app.example/invite/guestId=" + event)));
        assertEquals(event, splash.get().getGuestId());
        splash.get().findViewById(R.id.ok_got_it_button).performClick();
        returnFrom(splash, screen -> typeAndConfirm(screen, "+4915100000021"));
        AppHost.waitUntil(() -> splash.get().isFinishing());

        // After login, the event is in the guest's event list, so the link joined them to it.
        assertTrue(AppHost.call("GET", "events", AppHost.app().userManager.token, null).contains(event));
    }
}
