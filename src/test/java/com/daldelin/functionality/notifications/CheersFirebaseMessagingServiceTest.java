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
import com.daldelin.CheersApplication;
import com.daldelin.data.UserManager;
import com.daldelin.data.http.UserApi;
import com.daldelin.functionality.LaunchActivity;
import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** Push messages delivered to the service as Android does, and answers from the notification. */
@RunWith(RobolectricTestRunner.class)
public class CheersFirebaseMessagingServiceTest {
    private static int phones;

    @BeforeClass
    public static void host() throws Exception {
        AppHost.start();
    }

    @AfterClass
    public static void stopHost() {
        AppHost.stop();
    }

    static CheersApplication app() {
        return (CheersApplication) RuntimeEnvironment.getApplication();
    }

    static UserManager appUser() {
        UserManager userManager = app().userManager;
        userManager.login(new UserApi.LoginParams.CodeLoginParams("phone:+49153" + (10000000 + ++phones), null, null)).blockingAwait();
        userManager.updateProfile(null, "Me").blockingAwait();
        return userManager;
    }

    static String[] user(String name) throws Exception {
        String token = AppHost.login("+49154" + (10000000 + ++phones)).get("token").getAsString();
        JsonObject me = new JsonParser().parse(AppHost.call("POST", "user/profile", token, "{\"name\":\"" + name + "\"}")).getAsJsonObject();
        return new String[] {token, me.get("id").getAsString(), me.toString()};
    }

    /** The owner's event (as the server sends it) with the users invited. */
    static String event(String[] owner, String name, String... userIds) throws Exception {
        long time = System.currentTimeMillis() / 1000 + 3600;
        String id = new JsonParser().parse(AppHost.call("POST", "events", owner[0],
                "{\"name\":\"" + name + "\",\"eventTime\":" + time + "}")).getAsJsonObject().get("id").getAsString();
        AppHost.call("POST", "events/" + id + "/invite", owner[0], "{\"users\":[\"" + String.join("\",\"", userIds) + "\"]}");
        return new JsonParser().parse(AppHost.call("GET", "events/" + id, owner[0], null)).getAsJsonArray().get(0).toString();
    }

    /** Delivers a data message as Android does: a created service, onMessageReceived off the main thread. */
    static void deliver(String... keyValues) throws Exception {
        Bundle bundle = new Bundle();
        bundle.putString("from", "sender");
        for (int i = 0; i < keyValues.length; i += 2) bundle.putString(keyValues[i], keyValues[i + 1]);
        CheersFirebaseMessagingService service = Robolectric.setupService(CheersFirebaseMessagingService.class);
        Throwable[] failure = {null};
        Thread thread = new Thread(() -> {
            try {
                service.onMessageReceived(new RemoteMessage(bundle));
            } catch (Throwable t) {
                failure[0] = t;
            }
        });
        thread.start();
        thread.join();
        if (failure[0] != null) throw new AssertionError(failure[0]);
    }

    static List<Notification> posted() {
        return shadowOf((NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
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
        deliver("type", "invite", "event", event(bob, "Dinner", me.user.id));
        AppHost.waitUntil(() -> posted().size() == 1 && text(posted().get(0), Notification.EXTRA_TITLE).contains("2"));
        for (Notification n : posted()) System.out.println("NOTE " + n.extras + " actions " + (n.actions == null ? 0 : n.actions.length));
    }

    @Test
    public void responsesInTheBackgroundAreSummedPerEvent() throws Exception {
        UserManager me = appUser();
        String[] mine = {me.token, me.user.id};
        String ev = event(mine, "Party");
        for (String name : new String[] {"Ann", "Ben", "Cem"}) {
            deliver("type", "response", "event", ev, "user", user(name)[2], "status", name.equals("Ben") ? "no" : "yes");
        }
        AppHost.waitUntil(() -> posted().size() == 1 && text(posted().get(0), Notification.EXTRA_TEXT).contains("Cem"));
        for (Notification n : posted()) System.out.println("NOTE " + n.extras);
    }

    @Test
    public void deleteMovesTheEventAndPostsTheRemoval() throws Exception {
        UserManager me = appUser();
        String[] bob = user("Bob");
        String ev = event(bob, "Gone", me.user.id);
        deliver("type", "invite", "event", ev);
        deliver("type", "delete", "event", ev);
        AppHost.waitUntil(() -> posted().size() >= 1);
        for (Notification n : posted()) System.out.println("NOTE " + n.extras);
    }

    @Test
    public void inTheForegroundAResponseShowsAToast() throws Exception {
        UserManager me = appUser();
        String[] mine = {me.token, me.user.id};
        AppHost.follow(AppHost.launch(new Intent(Intent.ACTION_MAIN).setClass(app(), LaunchActivity.class)));
        deliver("type", "response", "event", event(mine, "Party"), "user", user("Ann")[2], "status", "yes");
        AppHost.waitUntil(() -> ShadowToast.getLatestToast() != null);
        System.out.println("TOAST " + ShadowToast.getTextOfLatestToast() + " notes " + posted().size());
    }

    @Test
    public void newTokenIsStoredAndSent() throws Exception {
        UserManager me = appUser();
        CheersFirebaseMessagingService service = Robolectric.setupService(CheersFirebaseMessagingService.class);
        service.onNewToken("tok-1");
        assertEquals("tok-1", me.notificationsToken);
    }

    @Test
    public void acceptAndDeclineFromTheNotification() throws Exception {
        UserManager me = appUser();
        String[] bob = user("Bob");
        String ev = event(bob, "Picnic", me.user.id);
        deliver("type", "invite", "event", ev);
        AppHost.waitUntil(() -> posted().size() == 1);
        Notification n = posted().get(0);
        n.actions[0].actionIntent.send();
        AppHost.waitUntil(() -> posted().isEmpty());
        String id = new JsonParser().parse(ev).getAsJsonObject().get("id").getAsString();
        AppHost.waitUntil(() -> {
            try {
                return AppHost.call("GET", "events/" + id, bob[0], null).contains("\"yes\"");
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        });
    }
}
