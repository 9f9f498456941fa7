/*
 * Exercises the push-message service end to end against the StubServer. The app's user and other
 * users are created over HTTP, and their events, read back from the server, become message
 * payloads. deliver() hands a payload to the service on a worker thread, and waitUntil polls the
 * posted notifications and the new-events store until the result shows. ResponseNotificationTest
 * reuses these static helpers through a static import.
 */
package com.daldelin.functionality.notifications;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.daldelin.AppHost;
import com.daldelin.data.UserManager;
import com.daldelin.data.storage.UserStorageService;
import com.daldelin.functionality.LaunchActivity;
import com.daldelin.stub.StubServer;
import com.daldelin.data.model.Event;
import com.google.firebase.messaging.RemoteMessage;
import io.reactivex.schedulers.Schedulers;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** Push messages delivered to the service as Android does, and answers from the notification. */
@RunWith(RobolectricTestRunner.class)
public class CheersFirebaseMessagingServiceTest {
    /**
     * The counter is incremented before each use and never reset, so every helper call logs in
     * with a new phone number and gets a fresh server user.
     */
    private static int phones;

    @BeforeClass
    public static void host() throws Exception {
        AppHost.start();
    }

    @AfterClass
    public static void stopHost() {
        AppHost.stop();
    }

    static UserManager appUser() {
        // Adding the counter to 10000000 keeps eight digits after the prefix; the first call logs
        // in +4915310000001.
        UserManager userManager = AppHost.appLogin("+49153" + (10000000 + ++phones));
        // Gives the app user a name, so the app takes the named-session paths.
        userManager.updateProfile(null, "Me").blockingAwait();
        return userManager;
    }

    static String[] user(String name) throws Exception {
        // The +49154 prefix keeps these other users apart from the app user's +49153 numbers, even
        // though both use the same counter.
        String token = AppHost.login("+49154" + (10000000 + ++phones)).get("token").getAsString();
        JsonObject me = new JsonParser().parse(AppHost.call("POST", "user/profile", token, "{\"name\":\"" + name + "\"}")).getAsJsonObject();
        // Index 0 is the bearer token, 1 the server id, and 2 the profile JSON that response
        // messages carry in their user field.
        return new String[] {token, me.get("id").getAsString(), me.toString()};
    }

    /** The owner's event (as the server sends it) with the users invited. */
    static String event(String[] owner, String name, String... userIds) throws Exception {
        // One hour ahead, in seconds since the epoch.
        long time = System.currentTimeMillis() / 1000 + 3600;
        String id = new JsonParser().parse(AppHost.call("POST", "events", owner[0],
                "{\"name\":\"" + name + "\",\"eventTime\":" + time + "}")).getAsJsonObject().get("id").getAsString();
        AppHost.call("POST", "events/" + id + "/invite", owner[0], "{\"users\":[\"" + String.join("\",\"", userIds) + "\"]}");
        // GET events/{id} answers with an array. Its first element, turned back into a string, is
        // the event payload that push messages carry.
        return new JsonParser().parse(AppHost.call("GET", "events/" + id, owner[0], null)).getAsJsonArray().get(0).toString();
    }

    /** Delivers a data message as Android does: a created service, onMessageReceived off the main thread. */
    static void deliver(String... keyValues) throws Exception {
        Bundle bundle = new Bundle();
        bundle.putString("from", "sender");
        // Arguments come in key and value pairs; an odd count would throw
        // ArrayIndexOutOfBoundsException.
        for (int i = 0; i < keyValues.length; i += 2) bundle.putString(keyValues[i], keyValues[i + 1]);
        CheersFirebaseMessagingService service = Robolectric.setupService(CheersFirebaseMessagingService.class);
        // A one-element array lets the lambda hand a failure back to the test thread.
        Throwable[] failure = {null};
        Thread thread = new Thread(() -> {
            try {
                service.onMessageReceived(new RemoteMessage(bundle));
            } catch (Throwable t) {
                failure[0] = t;
            }
        });
        thread.start();
        // join only waits for the handler call itself. Work it hands to other threads may still be
        // running, which is why the tests call waitUntil afterwards.
        thread.join();
        if (failure[0] != null) throw new AssertionError(failure[0]);
    }

    /** The new-events store, read off the main thread as Room requires. */
    static List<Event> newEvents() {
        return AppHost.app().eventManager.newEventsStorage.getAll().subscribeOn(Schedulers.io()).blockingGet();
    }

    static List<Notification> posted() {
        // Lists the notifications currently posted on the app's NotificationManager; cancelled
        // ones drop out, which is how the tests see a notification being cleared.
        return shadowOf((NotificationManager) AppHost.app().getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    static String text(Notification n, String key) {
        CharSequence s = n.extras.getCharSequence(key);
        return s == null ? null : s.toString();
    }

    @Test
    public void invitesInTheBackgroundPostTheNewInvitesNotification() throws Exception {
        UserManager me = appUser();
        String[] bob = user("Bob");
        deliver("type", "invite", "event", event(bob, "Picnic", me.user.id));
        AppHost.waitUntil(() -> posted().size() == 1);
        // There are two actions: accept at index 0 and decline at index 1, as
        // answerFromTheNotification uses them.
        assertEquals(2, posted().get(0).actions.length);
        deliver("type", "invite", "event", event(bob, "Dinner", me.user.id));
        // The second invite updates the one existing notification rather than posting another, and
        // its title counts both invites.
        AppHost.waitUntil(() -> "2 new invitations".equals(text(posted().get(0), Notification.EXTRA_TITLE)));
        Notification n = posted().get(0);
        assertEquals("Picnic, Dinner", text(n, Notification.EXTRA_TEXT));
        assertEquals(2, newEvents().size());

        // Sending the content intent starts LaunchActivity, flagged as coming from a notification
        // and carrying both event ids, as a tap would.
        n.contentIntent.send();
        Intent tap = shadowOf(AppHost.app()).getNextStartedActivity();
        assertEquals(LaunchActivity.class.getName(), tap.getComponent().getClassName());
        assertTrue(tap.getBooleanExtra("notification", false));
        assertEquals(2, tap.getStringArrayListExtra("events").size());
    }

    @Test
    public void responsesInTheBackgroundAreSummedPerEvent() throws Exception {
        UserManager me = appUser();
        // Only the token and id are needed when the app user is the one who owns the event.
        String[] mine = {me.token, me.user.id};
        String ev = event(mine, "Party");
        for (String name : new String[] {"Ann", "Ben", "Cem"}) {
            // Ben answers no and the other two answer yes.
            deliver("type", "response", "event", ev, "user", user(name)[2], "status", name.equals("Ben") ? "no" : "yes");
        }
        // The expected text lists the yes answers in arrival order and then the no answer: Ann,
        // Cem, then Ben.
        AppHost.waitUntil(() -> posted().size() == 1 && "Ann, Cem, Ben".equals(text(posted().get(0), Notification.EXTRA_TEXT)));
        assertEquals("Answers for Party", text(posted().get(0), Notification.EXTRA_TITLE));
    }

    @Test
    public void deleteMovesTheEventAndPostsTheRemoval() throws Exception {
        UserManager me = appUser();
        String[] bob = user("Bob");
        String ev = event(bob, "Gone", me.user.id);
        deliver("type", "invite", "event", ev);
        AppHost.waitUntil(() -> posted().size() == 1);
        deliver("type", "delete", "event", ev);
        // The removal is posted and the new-invites notification, now with nothing to list, is cleared.
        AppHost.waitUntil(() -> posted().size() == 1 && "Bob called off the event".equals(text(posted().get(0), Notification.EXTRA_TITLE)));
        // The deleted event also leaves the new-events store.
        assertTrue(newEvents().isEmpty());
    }

    @Test
    public void inTheForegroundAResponseShowsAToast() throws Exception {
        UserManager me = appUser();
        String[] mine = {me.token, me.user.id};
        // Follows LaunchActivity through to the screen it ends on, so that the app counts as being
        // in the foreground.
        AppHost.follow(AppHost.launch(new Intent(Intent.ACTION_MAIN).setClass(AppHost.app(), LaunchActivity.class)));
        deliver("type", "response", "event", event(mine, "Party"), "user", user("Ann")[2], "status", "yes");
        AppHost.waitUntil(() -> ShadowToast.getLatestToast() != null);
        assertEquals("Ann is coming to Party", ShadowToast.getTextOfLatestToast());
        // In the foreground an answer only shows a toast, and nothing is posted.
        assertTrue(posted().isEmpty());
    }

    @Test
    public void newTokenIsStoredAndSent() throws Exception {
        UserManager me = appUser();
        CheersFirebaseMessagingService service = Robolectric.setupService(CheersFirebaseMessagingService.class);
        service.onNewToken("tok-1");
        // The new token is checked on the same UserManager instance that appUser returned.
        assertEquals("tok-1", me.notificationsToken);
    }

    /** Taps the notification's action 0 (accept) or 1 (decline); returns the status the server then holds. */
    static String answerFromTheNotification(int action) throws Exception {
        UserManager me = appUser();
        String[] bob = user("Bob");
        String ev = event(bob, "Picnic", me.user.id);
        deliver("type", "invite", "event", ev);
        AppHost.waitUntil(() -> posted().size() == 1);
        // Sending the chosen action intent runs the app's receiver with accept or decline.
        posted().get(0).actions[action].actionIntent.send();
        // The receiver starts SYNC when the call has finished, after it removed the event.
        AppHost.waitUntil(() -> posted().isEmpty() && newEvents().isEmpty() && shadowOf(AppHost.app()).peekNextStartedService() != null);
        // getNextStartedService takes the intent that peekNextStartedService only looked at.
        Intent sync = shadowOf(AppHost.app()).getNextStartedService();
        assertEquals("SYNC", sync.getAction());
        String id = new JsonParser().parse(ev).getAsJsonObject().get("id").getAsString();
        // Reads Bob's view of the event. The app user is the only invitee, so attendees[0] holds
        // their answer.
        return new JsonParser().parse(AppHost.call("GET", "events/" + id, bob[0], null)).getAsJsonArray().get(0).getAsJsonObject()
                .getAsJsonArray("attendees").get(0).getAsJsonObject().get("status").getAsString();
    }

    @Test
    public void acceptFromTheNotificationAnswersYes() throws Exception {
        assertEquals("yes", answerFromTheNotification(0));
    }

    @Test
    public void declineFromTheNotificationAnswersNo() throws Exception {
        assertEquals("no", answerFromTheNotification(1));
    }

    @Test
    public void anAnswerTheServerDidNotGetLeavesTheNotificationAndTheEvent() throws Exception {
        UserManager me = appUser();
        deliver("type", "invite", "event", event(user("Bob"), "Picnic", me.user.id));
        AppHost.waitUntil(() -> posted().size() == 1);
        // The port is kept before the server is stopped, so that the restart can use the same
        // address and the answer call in between fails.
        int port = AppHost.server.port();
        AppHost.server.stop();
        try {
            posted().get(0).actions[0].actionIntent.send();
            // The receiver starts a service even after the failed call, so waiting for it marks
            // the attempt as finished.
            AppHost.waitUntil(() -> shadowOf(AppHost.app()).peekNextStartedService() != null);
        } finally {
            // Restarted in finally so that later tests find a server even if the wait fails;
            // AppHost.call reads this reassigned field.
            AppHost.server = StubServer.start(port, 3600);
        }
        // After the failed answer, both the notification and the stored invite remain.
        assertEquals(1, posted().size());
        assertEquals(1, newEvents().size());
    }

    @Test
    public void syncSavesTheSession() throws Exception {
        UserManager me = appUser();
        // Runs the SYNC intent through UserStorageService synchronously on this thread.
        Robolectric.buildIntentService(UserStorageService.class, new Intent("SYNC")).create().handleIntent();
        // Running onCreate again reloads the session from storage, so a matching token shows that
        // SYNC saved it.
        AppHost.app().onCreate();
        assertEquals(me.token, AppHost.app().userManager.token);
    }
}
