/*
 * Tests rules behind the event lists against the StubServer, reusing the user, event, list, card
 * and menu helpers of EventsListFragmentTest. fetched, store and stored work on the new-events
 * storage directly on the io scheduler, so tests can seed it and read it back without going
 * through a screen. The tests cover the order of names on a card, events the server has deleted
 * being dropped from the list and from storage, and new events already in the past being left out
 * and then removed when the app starts again.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static unnamed.EventsListFragmentTest.*;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.daldelin.AppHost;
import com.daldelin.R;
import com.daldelin.data.UserManager;
import com.daldelin.data.model.Event;
import com.daldelin.functionality.LaunchActivity;
import com.google.gson.Gson;

import io.reactivex.Completable;
import io.reactivex.schedulers.Schedulers;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

/** The rules under the event lists: who a card lists, events the server no longer has, and past new events. */
@RunWith(RobolectricTestRunner.class)
public class EventRulesTest {
    @BeforeClass
    public static void host() throws Exception {
        AppHost.start();
    }

    @AfterClass
    public static void stopHost() {
        AppHost.stop();
    }

    static Event fetched(String[] owner, String id) throws Exception {
        // The server answers a single-event GET with an array, and the event is its first element.
        return new Gson().fromJson(AppHost.call("GET", "events/" + id, owner[0], null), Event[].class)[0];
    }

    static void store(Event... events) {
        // The inserts run on the io scheduler, and the call blocks until all are done, so the next
        // step of a test already sees them.
        Completable.fromAction(() -> { for (Event e : events) AppHost.app().eventManager.newEventsStorage.insert(e); })
                .subscribeOn(Schedulers.io()).blockingAwait();
    }

    static List<String> stored() {
        // Keeps only the ids, in the order storage returns them, so tests can compare them with
        // plain lists.
        return AppHost.app().eventManager.newEventsStorage.getAll().subscribeOn(Schedulers.io()).blockingGet()
                .stream().map(e -> e.id).collect(Collectors.toList());
    }

    @Test
    public void cardListsAcceptedThenUnansweredThenDeclinedWithoutMeAtMostThree() throws Exception {
        UserManager me = appUser("Me");
        String[] bob = user("Bob");
        String[] ann = user("Ann");
        String[] cem = user("Cem");
        String[] dan = user("Dan");
        String[] eva = user("Eva");
        // The app user and four others are invited; then the app user and one other accept, two
        // decline and one never answers.
        String id = event(bob, "Big", 0, me.user.id, ann[1], cem[1], dan[1], eva[1]);
        for (String[] yes : new String[][] {{me.token}, dan}) AppHost.call("POST", "events/" + id + "/accept", yes[0], "{\"status\":\"yes\"}");
        for (String[] no : new String[][] {ann, eva}) AppHost.call("POST", "events/" + id + "/accept", no[0], "{\"status\":\"no\"}");

        Activity main = invitations();
        AppHost.waitUntil(() -> AppHost.texts(main).contains("Big"));
        // This first call lays the list out, so the card taken next has its inner attendee list
        // populated.
        card(main, 0);
        RecyclerView attendees = card(main, 0).findViewById(R.id.attendeesRecyclerView);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < attendees.getChildCount(); i++) {
            names.add(((TextView) attendees.getChildAt(i).findViewById(R.id.attendeeName)).getText().toString());
        }
        // The app user is left out and three names show: the one who accepted, then the one who
        // never answered, then the first of the two who declined, with the second cut off by the
        // limit of three.
        assertEquals(Arrays.asList("Dan", "Cem", "Ann"), names);
    }

    @Test
    public void deletingAnEventTheServerNoLongerHasDropsItsCard() throws Exception {
        UserManager me = appUser("Me");
        String id = event(new String[] {me.token, me.user.id}, "Mine", 0);

        Activity main = invitations();
        AppHost.waitUntil(() -> AppHost.texts(main).contains("Mine"));
        // The event is deleted on the server while its card is still shown, so the menu's delete
        // meets an event that is already gone.
        AppHost.call("DELETE", "events/" + id, me.token, null);
        card(main, 0).findViewById(R.id.ownerMenu).performClick();
        hide(ShadowPopupMenu.getLatestPopupMenu());
        AppHost.waitUntil(() -> !AppHost.texts(main).contains("Mine"));
        // No toast appears, so deleting an event the server no longer has counts as done, not as a
        // failure.
        assertNull(ShadowToast.getLatestToast());
    }

    @Test
    public void newEventsScreenForgetsEventsTheServerNoLongerHas() throws Exception {
        UserManager me = appUser("Me");
        String[] bob = user("Bob");
        String kept = event(bob, "Kept", 0, me.user.id);
        String gone = event(bob, "Gone", 1, me.user.id);
        // Only the event about to be deleted is put into storage, as if it had arrived before the
        // deletion.
        store(fetched(bob, gone));
        AppHost.call("DELETE", "events/" + gone, bob[0], null);

        Intent notification = new Intent().setClass(AppHost.app(), LaunchActivity.class)
                .putExtra("notification", true).putStringArrayListExtra("events", new ArrayList<>(Arrays.asList(kept, gone)));
        Activity screen = AppHost.follow(AppHost.launch(notification));
        AppHost.waitUntil(() -> list(screen).getAdapter().getItemCount() == 2); // the kept event and the loader row
        // Opening the screen also takes the deleted event out of storage.
        AppHost.waitUntil(() -> !stored().contains(gone));
    }

    @Test
    public void pastNewEventsAreLeftOutAndRemovedAtStart() throws Exception {
        UserManager me = appUser("Me");
        String[] bob = user("Bob");
        Event next = fetched(bob, event(bob, "Next", 0, me.user.id));
        // Same owner as the real event, but timed a minute ago.
        Event past = new Event("past", next.owner, "Past", null, null, System.currentTimeMillis() / 1000 - 60, new ArrayList<>());
        store(past, next);

        // allNewEvents already leaves out the past event while it is still in storage.
        List<Event> shown = AppHost.app().eventManager.allNewEvents.subscribeOn(Schedulers.io()).blockingGet();
        assertEquals(Arrays.asList(next.id), shown.stream().map(e -> e.id).collect(Collectors.toList()));
        // Running the application's onCreate again, as at app start, is what removes the past
        // event from storage.
        AppHost.app().onCreate();
        AppHost.waitUntil(() -> stored().equals(Arrays.asList(next.id)));
    }
}
