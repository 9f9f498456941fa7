/*
 * Exercises the invitations tab of MainActivity and NewEventsActivity end to end. Helpers create
 * users and events on the StubServer over HTTP, log the app's own user in, and launch the app
 * through LaunchActivity. card() forces a measure and layout at a fixed 1080 x 1920 size so
 * RecyclerView holders exist under Robolectric, and most checks poll with AppHost.waitUntil
 * because loading, list diffing and server calls finish asynchronously. The tests cover paging and
 * the retry of a failed page, accepting and rejecting, the empty state and the new-invites bar,
 * the owner's and the invitee's card menus, sharing, the attendees dialog and pull to refresh. The
 * static phones counter is also used by EventRulesTest, so every login in a run gets a new number.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.daldelin.AppHost;
import com.daldelin.R;
import com.daldelin.data.UserManager;
import com.daldelin.functionality.LaunchActivity;
import com.daldelin.screen.MainActivity;
import com.daldelin.screen.eventslist.NewEventsActivity;
import com.daldelin.screen.invites.ContactsActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The invitations tab and the new events screen, reached from the start, on events other users made on the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class EventsListFragmentTest {
    /**
     * Increased by every user() and appUser() call and built into the phone number, so no two
     * logins in one JVM share a number.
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

    /** A named user on the stand-in server: {token, id}. */
    static String[] user(String name) throws Exception {
        // The number is a fixed prefix, then 10000000 plus the next counter value, then a random
        // two-digit tail: Math.random() * 90 + 10 lies in [10, 100), so the cast gives 10 to 99.
        String token = AppHost.login("+49151" + (10000000 + ++phones) + (int) (Math.random() * 90 + 10)).get("token").getAsString();
        // The name goes into the JSON unchanged, so callers pass plain words; the profile answer
        // supplies the user's id.
        JsonObject me = new JsonParser().parse(AppHost.call("POST", "user/profile", token, "{\"name\":\"" + name + "\"}")).getAsJsonObject();
        return new String[] {token, me.get("id").getAsString()};
    }

    /** The owner makes an event minutes from now and invites the users; returns its id. */
    static String event(String[] owner, String name, int minutes, String... userIds) throws Exception {
        // Epoch seconds an hour from now plus the given minutes: minutes 9 gives 3600 + 540 = 4140
        // seconds ahead, so events sort by this argument and all stay in the future.
        long time = System.currentTimeMillis() / 1000 + 3600 + minutes * 60L;
        String id = new JsonParser().parse(AppHost.call("POST", "events", owner[0],
                "{\"name\":\"" + name + "\",\"address\":\"Park\",\"eventTime\":" + time + "}")).getAsJsonObject().get("id").getAsString();
        JsonArray ids = new JsonArray();
        for (String u : userIds) ids.add(u);
        // With no user ids, the invite still goes out with an empty array.
        AppHost.call("POST", "events/" + id + "/invite", owner[0], "{\"users\":" + ids + "}");
        return id;
    }

    static String statusOf(String[] owner, String eventId, String userId) {
        JsonObject e;
        try {
            // Read as the owner; the attendee list gives each invitee's answer under their user
            // id.
            e = new JsonParser().parse(AppHost.call("GET", "events/" + eventId, owner[0], null)).getAsJsonArray().get(0).getAsJsonObject();
        } catch (java.io.IOException io) {
            // Rethrown unchecked so callers, such as the waitUntil conditions, need not handle
            // IOException.
            throw new java.io.UncheckedIOException(io);
        }
        for (com.google.gson.JsonElement a : e.getAsJsonArray("attendees")) {
            if (a.getAsJsonObject().getAsJsonObject("user").get("id").getAsString().equals(userId)) return a.getAsJsonObject().get("status").getAsString();
        }
        // null when the user is not among the attendees at all.
        return null;
    }

    /** Logs the app's user in with a name and returns them. */
    static UserManager appUser(String name) throws Exception {
        // Uses a different prefix from user() and no random tail; the name is saved before
        // returning, because a user without a name is sent to profile setup instead of the main
        // screen.
        UserManager userManager = AppHost.appLogin("+49152" + (10000000 + ++phones));
        userManager.updateProfile(null, name).blockingAwait();
        return userManager;
    }

    /** Starts the app and opens the invitations tab. */
    static Activity invitations() throws Exception {
        Intent main = new Intent(Intent.ACTION_MAIN).setClass(RuntimeEnvironment.getApplication(), LaunchActivity.class);
        Activity activity = AppHost.follow(AppHost.launch(main));
        // The notifications tab holds the invitations list.
        activity.findViewById(R.id.notifications).performClick();
        return activity;
    }

    static RecyclerView list(Activity activity) {
        return activity.findViewById(R.id.eventsRecyclerView);
    }

    static View card(Activity activity, int position) {
        RecyclerView list = list(activity);
        // Scrolls, then measures and lays out by hand: with no drawn screen, the holder for the
        // position only exists after an explicit layout pass.
        list.scrollToPosition(position);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Picks the menu's actionHide item (on the owner's menu titled "delete"). */
    static void hide(android.widget.PopupMenu menu) {
        // Calls the menu's click listener directly with the item, since the shadowed popup has
        // nothing to tap.
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(R.id.actionHide));
    }

    @Test
    public void loadsInvitesPageByPageAsTheListScrolls() throws Exception {
        UserManager me = appUser("Me");
        String[] bob = user("Bob");
        String[] ann = user("Ann");
        // Twelve events go to the app user and one other invitee, one minute apart; a thirteenth,
        // later one is accepted by that other invitee.
        for (int i = 0; i < 12; i++) event(bob, "Party " + (char) ('A' + i), i, me.user.id, ann[1]);
        AppHost.call("POST", "events/" + event(bob, "Later", 20, me.user.id) + "/accept", ann[0], "{\"status\":\"yes\"}");

        Activity main = invitations();
        AppHost.waitUntil(() -> AppHost.texts(main).contains("Party A"));
        // Eleven items is fewer than the thirteen events, so only a first page is in; fourteen
        // below is all thirteen plus the loader row.
        assertEquals(11, list(main).getAdapter().getItemCount());
        // The list is laid out first so scrollBy has rows to move; the large scroll then reaches
        // the end and asks for the next page.
        card(main, 0);
        list(main).scrollBy(0, 100000);
        AppHost.waitUntil(() -> list(main).getAdapter().getItemCount() == 14);
    }

    @Test
    public void acceptAndRejectAnswerTheInvite() throws Exception {
        UserManager me = appUser("Me");
        String[] bob = user("Bob");
        String id = event(bob, "Dinner", 0, me.user.id);

        Activity main = invitations();
        AppHost.waitUntil(() -> AppHost.texts(main).contains("Dinner"));
        // The test first waits for the server to record yes, then for the card to show accept as
        // selected.
        card(main, 0).findViewById(R.id.acceptButton).performClick();
        AppHost.waitUntil(() -> "yes".equals(statusOf(bob, id, me.user.id)));
        AppHost.waitUntil(() -> card(main, 0).findViewById(R.id.acceptButton).isSelected());
        card(main, 0).findViewById(R.id.rejectButton).performClick();
        AppHost.waitUntil(() -> "no".equals(statusOf(bob, id, me.user.id)));
        // Rejecting moves the selection: reject is selected and accept is cleared.
        AppHost.waitUntil(() -> card(main, 0).findViewById(R.id.rejectButton).isSelected() && !card(main, 0).findViewById(R.id.acceptButton).isSelected());
    }

    @Test
    public void emptyScreenThenTheNewInvitesBarOpensNewEvents() throws Exception {
        UserManager me = appUser("Me");
        Activity main = invitations();
        AppHost.waitUntil(() -> AppHost.texts(main).contains("No events yet"));

        String[] bob = user("Bob");
        String id = event(bob, "Pushed", 0, me.user.id);
        String json = AppHost.call("GET", "events/" + id, bob[0], null);
        // The fetched event is inserted straight into new-events storage; that alone must make the
        // new-invites bar show a count of one.
        com.daldelin.data.model.Event pushed = new com.google.gson.Gson().fromJson(json, com.daldelin.data.model.Event[].class)[0];
        io.reactivex.Completable.fromAction(() -> AppHost.app().eventManager.newEventsStorage.insert(pushed))
                .subscribeOn(io.reactivex.schedulers.Schedulers.io()).blockingAwait();
        AppHost.waitUntil(() -> AppHost.texts(main).contains("1 new invitation"));
        main.findViewById(R.id.eventNotificationContent).performClick();
        // The bar opens NewEventsActivity with the stored ids under new_events.
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(NewEventsActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(Arrays.asList(id), next.getStringArrayListExtra("new_events"));
    }

    @Test
    public void aFailedAnswerIsUndoneAndReported() throws Exception {
        UserManager me = appUser("Me");
        String[] bob = user("Bob");
        String id = event(bob, "Cancelled", 0, me.user.id);

        Activity main = invitations();
        AppHost.waitUntil(() -> AppHost.texts(main).contains("Cancelled"));
        // Deleting the event on the server makes the accept that follows fail.
        AppHost.call("DELETE", "events/" + id, bob[0], null);
        card(main, 0).findViewById(R.id.acceptButton).performClick();
        AppHost.waitUntil(() -> "Could not accept the invitation. Please try again.".equals(ShadowToast.getTextOfLatestToast()));
        // The list adapter diffs off the main thread: wait for the restored card.
        AppHost.waitUntil(() -> card(main, 0).findViewById(R.id.acceptButton).isEnabled() && !card(main, 0).findViewById(R.id.acceptButton).isSelected());
    }

    static void collect(View view, List<String> texts) {
        // Collects the text of every TextView depth first, in child order, so a whole dialog
        // window can be searched.
        if (view instanceof android.widget.TextView) texts.add(((android.widget.TextView) view).getText().toString());
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) collect(((android.view.ViewGroup) view).getChildAt(i), texts);
        }
    }

    @Test
    public void ownCardMenuDeletesTheEvent() throws Exception {
        UserManager me = appUser("Me");
        // The app user acts as owner, as a pair of token and id in the shape user() returns.
        String[] mine = {me.token, me.user.id};
        String id = event(mine, "Mine", 0);

        Activity main = invitations();
        AppHost.waitUntil(() -> AppHost.texts(main).contains("Mine"));
        card(main, 0).findViewById(R.id.ownerMenu).performClick();
        hide(ShadowPopupMenu.getLatestPopupMenu());
        AppHost.waitUntil(() -> !AppHost.texts(main).contains("Mine"));
        // After the delete, the server answers an empty array for this event.
        assertEquals("[]", AppHost.call("GET", "events/" + id, mine[0], null));
    }

    @Test
    public void showAllOpensTheAttendeesDialog() throws Exception {
        UserManager me = appUser("Me");
        String[] bob = user("Bob");
        List<String> ids = new ArrayList<>(Arrays.asList(me.user.id));
        for (String n : Arrays.asList("Cem", "Dan", "Eva", "Fay")) ids.add(user(n)[1]);
        event(bob, "Big", 0, ids.toArray(new String[0]));

        Activity main = invitations();
        AppHost.waitUntil(() -> AppHost.texts(main).contains("Big"));
        View showAll = card(main, 0).findViewById(R.id.showAllButton);
        // With the app user and four others invited, the card shows its show-all button.
        assertEquals(View.VISIBLE, showAll.getVisibility());
        showAll.performClick();
        AppHost.waitUntil(() -> ((android.support.v4.app.FragmentActivity) main).getSupportFragmentManager().findFragmentByTag("ATTENDEES_DIALOG_TAG") != null);
        android.support.v4.app.DialogFragment dialog = (android.support.v4.app.DialogFragment) ((android.support.v4.app.FragmentActivity) main).getSupportFragmentManager().findFragmentByTag("ATTENDEES_DIALOG_TAG");
        List<String> texts = new ArrayList<>();
        collect(dialog.getDialog().getWindow().getDecorView(), texts);
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("Cem", "Dan", "Eva", "Fay")));
        closeDialog(main);
    }

    /** Closes the attendees dialog, which otherwise polls the server on into later tests. */
    static void closeDialog(Activity main) throws InterruptedException {
        android.support.v4.app.FragmentManager fm = ((android.support.v4.app.FragmentActivity) main).getSupportFragmentManager();
        ((android.support.v4.app.DialogFragment) fm.findFragmentByTag("ATTENDEES_DIALOG_TAG")).dismiss();
        // dismiss does not remove the fragment at once, so the test waits until the tag is gone
        // before moving on.
        AppHost.waitUntil(() -> fm.findFragmentByTag("ATTENDEES_DIALOG_TAG") == null);
    }

    @Test
    public void newEventsScreenLeavesWhenEveryEventIsAnswered() throws Exception {
        UserManager me = appUser("Me");
        String[] bob = user("Bob");
        String a = event(bob, "One", 0, me.user.id);
        // The second event is a minute later, so the first one sorts first.
        String b = event(bob, "Two", 1, me.user.id);

        Intent notification = new Intent().setClass(RuntimeEnvironment.getApplication(), LaunchActivity.class)
                .putExtra("notification", true).putStringArrayListExtra("events", new ArrayList<>(Arrays.asList(a, b)));
        // The notification extras send LaunchActivity on to NewEventsActivity.
        Activity screen = AppHost.follow(AppHost.launch(notification));
        assertEquals(NewEventsActivity.class, screen.getClass());
        AppHost.waitUntil(() -> list(screen).getAdapter().getItemCount() == 3); // both events and the loader row
        card(screen, 0).findViewById(R.id.acceptButton).performClick();
        AppHost.waitUntil(() -> "yes".equals(statusOf(bob, a, me.user.id)));
        // Answered cards stay (nothing in the code drops them); the card menu's hide takes each one off the list.
        for (int left = 2; left > 0; left--) {
            card(screen, 0).findViewById(R.id.invitedMenu).performClick();
            hide(ShadowPopupMenu.getLatestPopupMenu());
            int items = left;
            AppHost.waitUntil(() -> items == 1 || list(screen).getAdapter().getItemCount() == items);
        }
        // The list is empty: as the task's root, the screen leaves for its parent, MainActivity.
        AppHost.waitUntil(() -> shadowOf(screen).getNextStartedActivity() != null);
    }

    /** Drags the invitations list down by the finger, as a pull to refresh. */
    static void pull(Activity activity) throws Exception {
        android.support.v4.widget.SwipeRefreshLayout swipe = activity.findViewById(R.id.swipeRefreshEvents);
        // Every event shares one timestamp; the drag goes from y 10 to 400 in 30-pixel steps, and
        // the isRefreshing check below shows that this is enough to start a refresh.
        long t = android.os.SystemClock.uptimeMillis();
        swipe.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, 100, 10, 0));
        for (int y = 30; y <= 400; y += 30) swipe.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_MOVE, 100, y, 0));
        swipe.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_UP, 100, 400, 0));
        assertTrue(swipe.isRefreshing());
        // The layout tells its listener when the spinner's view animation ends, which needs a drawn screen (Robolectric draws none).
        java.lang.reflect.Field listener = swipe.getClass().getDeclaredField("mListener");
        listener.setAccessible(true);
        ((android.support.v4.widget.SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
    }

    @Test
    public void pullToRefreshShowsNewInvitesAndTheLoaderRowRetriesAFailedPage() throws Exception {
        UserManager me = appUser("Me");
        String[] bob = user("Bob");
        event(bob, "Not mine", 0); // takes the first event id, which the restarted server below hands out again
        for (int i = 0; i < 9; i++) event(bob, "Party " + i, i, me.user.id);
        Activity main = invitations();
        AppHost.waitUntil(() -> AppHost.texts(main).contains("Party 0"));
        event(bob, "Party 9", 9, me.user.id);
        pull(main);
        // Eleven items are the ten events and the loader row, so the pull fetched the newly added
        // event.
        AppHost.waitUntil(() -> list(main).getAdapter().getItemCount() == 11);
        assertTrue(!((android.support.v4.widget.SwipeRefreshLayout) main.findViewById(R.id.swipeRefreshEvents)).isRefreshing());

        // The port is kept so the new server comes back at the same address.
        int port = AppHost.server.port();
        AppHost.server.stop();
        card(main, 0);
        list(main).stopScroll(); // the refresh's smooth scroll to the top
        list(main).scrollBy(0, 100000);
        // With the server down the next page fails, and the loader row at position 10 shows its
        // retry view.
        AppHost.waitUntil(() -> card(main, 10).findViewById(R.id.eventsRetryContainer).getVisibility() == View.VISIBLE);
        // The server is back (empty): the user signs in again and is invited to a later event.
        AppHost.server = com.daldelin.stub.StubServer.start(port, 3600);
        // The new server knows no users, so the app user logs in again and is invited by a new
        // owner.
        UserManager again = appUser("Me");
        event(user("Bob"), "After the break", 30, again.user.id);
        card(main, 10).findViewById(R.id.retryEvents).performClick();
        // Retry loads the new event: 12 items, and position 10 now holds an event card, since
        // placeName is found there.
        AppHost.waitUntil(() -> list(main).getAdapter().getItemCount() == 12 && card(main, 10).findViewById(R.id.placeName) != null);
        // The last row, the loader, no longer shows retry.
        assertEquals(View.GONE, card(main, 11).findViewById(R.id.eventsRetryContainer).getVisibility());
    }

    @Test
    public void aPauseBeforeTheFirstListArrivesLoadsItAgainOnResume() throws Exception {
        UserManager me = appUser("Me");
        event(user("Bob"), "Picnic", 0, me.user.id);
        // No main-thread work runs between the start and the pause, so the first answer can't be taken.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, MainActivity.Companion.newIntent(AppHost.app()))
                .create().start().postCreate(null).resume().pause();
        // Resuming again must reload the list; 2 is the one event plus the loader row.
        main.resume().visible();
        AppHost.waitUntil(() -> list(main.get()).getAdapter().getItemCount() == 2);
    }

    @Test
    public void invitedCardMenuShowAndHideTakeTheEventOffTheList() throws Exception {
        UserManager me = appUser("Me");
        String[] bob = user("Bob");
        event(bob, "Picnic", 0, me.user.id);
        event(bob, "Brunch", 1, me.user.id);

        Activity main = invitations();
        AppHost.waitUntil(() -> AppHost.texts(main).contains("Picnic"));
        card(main, 0).findViewById(R.id.invitedMenu).performClick();
        android.widget.PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        // The invitee's card menu has Show, and choosing it covers the card with the overlay.
        assertEquals("Show", menu.getMenu().findItem(R.id.actionShow).getTitle().toString());
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(R.id.actionShow));
        assertEquals(View.VISIBLE, card(main, 0).findViewById(R.id.overlay).getVisibility());
        // The server takes the invited user off the event: the card leaves, and the event is off the user's list there too.
        AppHost.waitUntil(() -> !AppHost.texts(main).contains("Picnic") && AppHost.texts(main).contains("Brunch"));
        // The server side is checked too: the app user's list no longer has the hidden event but
        // still has the other one.
        String listed = AppHost.call("GET", "events", me.token, null);
        assertFalse(listed.contains("Picnic"));
        assertTrue(listed.contains("Brunch"));

        // Any other failure (here the server is down) keeps the card, uncovered, and tells the user.
        int port = AppHost.server.port();
        // With the server down, the hide below fails.
        AppHost.server.stop();
        card(main, 0).findViewById(R.id.invitedMenu).performClick();
        hide(ShadowPopupMenu.getLatestPopupMenu());
        // The failure toast uses the status_loading text.
        AppHost.waitUntil(() -> main.getString(R.string.status_loading).equals(ShadowToast.getTextOfLatestToast()));
        AppHost.waitUntil(() -> card(main, 0).findViewById(R.id.overlay).getVisibility() == View.GONE);
        assertTrue(AppHost.texts(main).contains("Brunch"));
        // The server comes back on the same port with one-hour tokens for the tests that follow.
        AppHost.server = com.daldelin.stub.StubServer.start(port, 3600);
    }

    @Test
    public void ownCardInviteButtonOpensContactsForTheEventAndThePlaceIconShares() throws Exception {
        UserManager me = appUser("Me");
        long time = System.currentTimeMillis() / 1000 + 3600;
        // The event is created with a place id and no address.
        String id = new JsonParser().parse(AppHost.call("POST", "events", me.token, "{\"name\":\"Zoo\",\"googlePlaceId\":\"place-zoo\",\"eventTime\":" + time + "}"))
                .getAsJsonObject().get("id").getAsString();

        Activity main = invitations();
        AppHost.waitUntil(() -> AppHost.texts(main).contains("Zoo"));
        card(main, 0).findViewById(R.id.inviteButton).performClick();
        Intent contacts = shadowOf(main).getNextStartedActivity();
        assertEquals(ContactsActivity.class.getName(), contacts.getComponent().getClassName());
        // Contacts receives the whole event as a parcelable under EVENT.
        assertEquals(id, ((com.daldelin.data.model.Event) contacts.getParcelableExtra("EVENT")).id);

        // As the code joins it, the card shares the event's place id as the link, with the event's name.
        card(main, 0).findViewById(R.id.placeIcon).performClick();
        Intent chooser = shadowOf(main).getNextStartedActivity();
        // The share goes through a chooser that wraps an ACTION_SEND intent.
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("place-zoo", send.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals("Zoo", send.getStringExtra(Intent.EXTRA_SUBJECT));
    }

    @Test
    public void openAttendeesDialogShowsTheServersChanges() throws Exception {
        UserManager me = appUser("Me");
        String[] bob = user("Bob");
        List<String> ids = new ArrayList<>(Arrays.asList(me.user.id));
        for (String n : Arrays.asList("Cem", "Dan", "Eva", "Fay")) ids.add(user(n)[1]);
        String id = event(bob, "Gala", 0, ids.toArray(new String[0]));

        Activity main = invitations();
        AppHost.waitUntil(() -> AppHost.texts(main).contains("Gala"));
        card(main, 0).findViewById(R.id.showAllButton).performClick();
        android.support.v4.app.FragmentManager fm = ((android.support.v4.app.FragmentActivity) main).getSupportFragmentManager();
        AppHost.waitUntil(() -> fm.findFragmentByTag("ATTENDEES_DIALOG_TAG") != null);
        View dialog = ((android.support.v4.app.DialogFragment) fm.findFragmentByTag("ATTENDEES_DIALOG_TAG")).getDialog().getWindow().getDecorView();
        // A new invitee added while the dialog is open must appear in it without reopening it.
        AppHost.call("POST", "events/" + id + "/invite", bob[0], "{\"users\":[\"" + user("Gus")[1] + "\"]}");
        AppHost.waitUntil(() -> {
            List<String> texts = new ArrayList<>();
            collect(dialog, texts);
            return texts.contains("Gus");
        });
        // Closed before the test ends, so its polling does not run on into later tests.
        closeDialog(main);
    }
}
