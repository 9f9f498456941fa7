/*
 * Exercises ContactsActivity against the server AppHost starts for the class, with each test using
 * fresh phone numbers. appUserEvent logs the app user in and creates their event through the app's
 * own API, while other signs further users up directly over HTTP. A user becomes a connection of
 * the app user by being invited together with them to a third event, and with no such event the
 * list is empty. Tests open the screen, wait for the list to become visible, and read rows back as
 * header letters in brackets or names with an invited marker. One test swaps the io scheduler for
 * a TestScheduler and must reset it afterwards.
 */
package com.daldelin.screen.invites;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.daldelin.AppHost;
import com.daldelin.R;
import com.daldelin.data.http.EventsApi;
import com.daldelin.data.model.Event;
import com.daldelin.stub.StubServer;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Inviting people to the app user's event: the connections page (loaded from the server, A to Z, ticked and invited) and the share page. */
@RunWith(RobolectricTestRunner.class)
public class ContactsActivityTest {
    @BeforeClass
    public static void host() throws Exception {
        AppHost.start();
    }

    @AfterClass
    public static void stopHost() {
        AppHost.stop();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Another user, signed up with a name; returns {token, id}. */
    private static String[] other(String phone, String name) throws Exception {
        JsonObject login = AppHost.login(phone);
        String token = login.get("token").getAsString();
        // The name is set with the token from login, and it is what rows later show.
        AppHost.call("POST", "user/profile", token, "{\"name\":\"" + name + "\"}");
        // The id comes from the login reply's user object, not from the profile reply.
        return new String[] {token, login.getAsJsonObject("user").get("id").getAsString()};
    }

    private static long tomorrow() {
        // Seconds since the epoch plus 86,400, one day ahead, in the same unit the server's
        // eventTime uses.
        return System.currentTimeMillis() / 1000 + 86_400;
    }

    /** Logs the app user in with a name and creates their event through the app's API. */
    private static Event appUserEvent(String phone) {
        AppHost.appLogin(phone);
        AppHost.app().userManager.updateProfile(null, "Ann").blockingAwait();
        // blockingGet waits for the server's reply, so the returned Event carries its server id;
        // the two nulls are left unset.
        return AppHost.app().eventManager.eventsApi.createEvent(new EventsApi.EventToCreate("Cafe", tomorrow(), null, null)).blockingGet();
    }

    private static List<String> rows(ContactsActivity activity) {
        RecyclerView list = activity.findViewById(R.id.connectionsRecyclerView);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            TextView name = row.findViewById(R.id.cheersName);
            // Header rows have no cheersName and show as a bracketed letter. Person rows show the
            // name, with " (invited)" added while cheersInvited is visible. Only children
            // currently laid out are read, so rows that are off screen are missing.
            rows.add(name == null ? "[" + ((TextView) row.findViewById(R.id.cheersLetter)).getText() + "]" : name.getText() + (row.findViewById(R.id.cheersInvited).getVisibility() == View.VISIBLE ? " (invited)" : ""));
        }
        return rows;
    }

    private static ContactsActivity open(Event event) throws Exception {
        // The intent comes from ContactsActivity.launcher, which is given the event.
        return (ContactsActivity) AppHost.launch(ContactsActivity.launcher.createIntent(AppHost.app(), event));
    }

    @Test
    public void connectionsAreListedAToZWithTheInvitedMarkedAndTickedPeopleAreInvited() throws Exception {
        Event event = appUserEvent("+4915100000201");
        String me = AppHost.app().userManager.user.id;
        String[] al = other("+4915100000211", "Al");
        String anna = other("+4915100000212", "anna")[1];
        String bob = other("+4915100000213", "bob")[1];
        // Another user's event to which the app user and the others are invited together, which
        // makes them the app user's connections.
        String shared = new JsonParser().parse(AppHost.call("POST", "events", al[0], "{\"name\":\"Lake\",\"eventTime\":" + tomorrow() + "}"))
                .getAsJsonObject().get("id").getAsString();
        AppHost.call("POST", "events/" + shared + "/invite", al[0], "{\"users\":[\"" + me + "\",\"" + anna + "\",\"" + bob + "\"]}");
        // One connection is invited to the app user's own event up front. The event is then
        // reloaded, so its attendees include that person before the screen opens.
        AppHost.app().eventManager.eventsApi.invite(event.id, new EventsApi.InviteParams(Arrays.asList(anna))).blockingAwait();
        event = AppHost.app().eventManager.eventsApi.getEventsByIds(event.id).blockingGet().get(0);

        ContactsActivity activity = open(event);
        AppHost.waitUntil(() -> activity.findViewById(R.id.connectionsRecyclerView).getVisibility() == View.VISIBLE);
        // Sorting ignores case: lower-case names sit under upper-case headers, the shorter A name
        // comes first, and only the person invited earlier is marked.
        assertEquals(Arrays.asList("[A]", "Al", "anna (invited)", "[B]", "bob"), rows(activity));
        // Texts at positions 1 and 2 are the two page titles.
        assertEquals(Arrays.asList("Friends", "Share link"), AppHost.texts(activity).subList(1, 3));

        RecyclerView list = activity.findViewById(R.id.connectionsRecyclerView);
        // Children 1 and 4 are the two uninvited people under their headers; the person already
        // invited is left unticked.
        list.getChildAt(1).findViewById(R.id.cheersCheck).performClick();
        list.getChildAt(4).findViewById(R.id.cheersCheck).performClick();
        assertTrue(shadowOf(activity).clickMenuItem(R.id.sendInvites));
        // Sending finishes the screen once the server answers.
        AppHost.waitUntil(activity::isFinishing);
        assertEquals("Invitations sent", ShadowToast.getTextOfLatestToast());
        // Three attendees: the one invited earlier plus the two ticked here.
        assertEquals(3, AppHost.app().eventManager.eventsApi.getEventsByIds(event.id).blockingGet().get(0).attendees.size());
        // The finishing screen still shows its rows, now marking all three people.
        assertEquals(Arrays.asList("[A]", "Al (invited)", "anna (invited)", "[B]", "bob (invited)"), rows(activity));
    }

    @Test
    public void stoppedMidRequestTheScreenStillLoadsAndSendsOnStart() throws Exception {
        Event event = appUserEvent("+4915100000203");
        String[] al = other("+4915100000214", "Al");
        String lake = new JsonParser().parse(AppHost.call("POST", "events", al[0], "{\"name\":\"Lake\",\"eventTime\":" + tomorrow() + "}"))
                .getAsJsonObject().get("id").getAsString();
        // The app user's only connection comes from being invited to this other event.
        AppHost.call("POST", "events/" + lake + "/invite", al[0], "{\"users\":[\"" + AppHost.app().userManager.user.id + "\"]}");
        // Background work waits until the test lets it run, so each request is still out when the screen stops.
        TestScheduler io = new TestScheduler();
        // Every Schedulers.io() lookup now returns the TestScheduler, including work the screen
        // subscribes during setup.
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> io);
        try {
            ActivityController<ContactsActivity> screen = Robolectric.buildActivity(ContactsActivity.class, ContactsActivity.launcher.createIntent(AppHost.app(), event)).setup();
            // Runs the main-thread part of setup while the load request stays queued on io.
            idle();
            // Stops and restarts the screen while the load is still pending.
            screen.pause().stop().start().resume();
            // Each poll runs the queued io work and then checks whether the list appeared, so the
            // list must appear after the restart.
            AppHost.waitUntil(() -> { io.triggerActions(); return screen.get().findViewById(R.id.connectionsRecyclerView).getVisibility() == View.VISIBLE; });
            assertEquals(Arrays.asList("[A]", "Al"), rows(screen.get()));

            ((RecyclerView) screen.get().findViewById(R.id.connectionsRecyclerView)).getChildAt(1).findViewById(R.id.cheersCheck).performClick();
            // Sends the invite, then stops and restarts the screen while that request is still
            // queued.
            assertTrue(shadowOf(screen.get()).clickMenuItem(R.id.sendInvites));
            screen.pause().stop().start().resume();
            AppHost.waitUntil(() -> { io.triggerActions(); return screen.get().isFinishing(); });
        } finally {
            // Restores the default io scheduler so later tests aren't left with the TestScheduler.
            RxJavaPlugins.setIoSchedulerHandler(null);
        }
        // Exactly one attendee means the invite was sent once, despite the restart.
        assertEquals(1, AppHost.app().eventManager.eventsApi.getEventsByIds(event.id).blockingGet().get(0).attendees.size());
    }

    @Test
    public void aFailedLoadOffersRefreshAndAnEmptyListShowsTheEmptyScreenAndTheSharePage() throws Exception {
        Event event = appUserEvent("+4915100000202");
        int port = AppHost.server.port();
        // With the server down, the screen's first load fails.
        AppHost.server.stop();
        ContactsActivity activity = open(event);
        View refresh = activity.findViewById(R.id.refreshButton);
        AppHost.waitUntil(() -> refresh.getVisibility() == View.VISIBLE);
        assertEquals(activity.getString(R.string.load_connections_error_message), ((TextView) activity.findViewById(R.id.connectionsMessage)).getText().toString());
        // The list is hidden while the error and the refresh button show.
        assertEquals(View.GONE, activity.findViewById(R.id.connectionsRecyclerView).getVisibility());

        // The server is back, with no one this user shares an event with.
        AppHost.server = StubServer.start(port, 3600);
        // The restarted server is a new instance on the same port, so the app user is logged in
        // again before refreshing.
        AppHost.appLogin("+4915100000202");
        refresh.performClick();
        // Waits for both the refresh button and the loader to disappear, so the load has finished.
        AppHost.waitUntil(() -> refresh.getVisibility() == View.GONE && activity.findViewById(R.id.connectionsLoader).getVisibility() == View.GONE);
        assertEquals(activity.getString(R.string.invite_connections_empty_message), ((TextView) activity.findViewById(R.id.connectionsMessage)).getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.connectionsEmptyScreen).getVisibility());
        // With nobody to list, the pager moves to its second page, the share page.
        assertEquals(1, ((ViewPager) activity.findViewById(R.id.invitesViewPager)).getCurrentItem());
    }

    @Test
    public void sharePageSharesOrCopiesTheInvitationLinkAndUpCloses() throws Exception {
        Event event = appUserEvent("+4915100000203");
        ContactsActivity activity = open(event);
        // The expected link ends in the event id after guestId=.
        String link = "https://invite.example/guestId=" + event.id;
        assertTrue(AppHost.texts(activity).contains(link));

        activity.findViewById(R.id.shareButton).performClick();
        // Share starts a chooser that wraps an ACTION_SEND intent whose text includes the link.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains(link));

        activity.findViewById(R.id.shareCopyLink).performClick();
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        // Copy stores the link as a URI item, not as plain text, and confirms with a toast.
        assertEquals(link, clipboard.getPrimaryClip().getItemAt(0).getUri().toString());
        assertEquals(activity.getString(R.string.copied), ShadowToast.getTextOfLatestToast());

        // Up on the toolbar finishes the screen.
        shadowOf(activity).clickMenuItem(android.R.id.home);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void draggingTheScrollBarShowsTheFirstVisibleRowsLetter() throws Exception {
        Event event = appUserEvent("+4915100000204");
        String[] al = other("+4915100000221", "Al");
        // The invite list begins with the app user's id, so every person added below becomes their
        // connection.
        StringBuilder ids = new StringBuilder("\"" + AppHost.app().userManager.user.id + "\"");
        // Adds twelve users, 'B' to 'M', each named by its letter plus "o". The phone suffix is
        // the char's code plus 200, so 'B' (66) gives 266 and each number differs.
        for (char c = 'B'; c <= 'M'; c++) ids.append(",\"").append(other("+49151000002" + (c + 200), c + "o")[1]).append('"');
        String shared = new JsonParser().parse(AppHost.call("POST", "events", al[0], "{\"name\":\"Fair\",\"eventTime\":" + tomorrow() + "}"))
                .getAsJsonObject().get("id").getAsString();
        AppHost.call("POST", "events/" + shared + "/invite", al[0], "{\"users\":[" + ids + "]}");

        ContactsActivity activity = open(event);
        AppHost.waitUntil(() -> activity.findViewById(R.id.connectionsRecyclerView).getVisibility() == View.VISIBLE);
        android.view.ViewGroup bar = activity.findViewById(R.id.connectionsScrollBar);
        TextView indicator = null;
        // The indicator is the last TextView child of the scroll bar.
        for (int i = 0; i < bar.getChildCount(); i++) if (bar.getChildAt(i) instanceof TextView) indicator = (TextView) bar.getChildAt(i);
        long t = android.os.SystemClock.uptimeMillis();
        // Touches two pixels inside the bar's right edge.
        int x = bar.getWidth() - 2;
        // Pressing near the top shows the indicator with the first letter.
        bar.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, x, 10, 0));
        assertEquals(View.VISIBLE, indicator.getVisibility());
        assertEquals("A", indicator.getText().toString());
        // Dragging to the bar's full height scrolls the list toward its end; 100 ms of looper time
        // lets the scroll and the indicator update run.
        bar.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_MOVE, x, bar.getHeight(), 0));
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
        String first = rows(activity).get(0);
        // The first row's letter comes from the bracketed header or from the name's first
        // character, and it must be past A.
        assertTrue(first, first.charAt(first.startsWith("[") ? 1 : 0) > 'A');
        assertEquals(String.valueOf(first.charAt(first.startsWith("[") ? 1 : 0)), indicator.getText().toString());
        bar.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_UP, x, bar.getHeight(), 0));
        // Lifting hides the indicator as INVISIBLE, which keeps its layout space.
        assertEquals(View.INVISIBLE, indicator.getVisibility());
    }
}
