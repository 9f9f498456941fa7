/*
 * Drives MainActivity under Robolectric against the host that AppHost starts once for the class,
 * with each test logging in its own phone number. start names the user and launches through
 * LaunchActivity. launchMain gives the window focus and drains the main looper. The helpers then
 * read which tab fragment is visible, pick a place suggestion, or search a dialog's view tree.
 * Tests act through clicks, check what the screen shows, and confirm through serverEvents what the
 * server stored.
 */
package com.daldelin.screen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.Filter;
import android.widget.TextView;
import android.widget.TimePicker;

import com.daldelin.AppHost;
import com.daldelin.R;
import com.daldelin.data.model.Event;
import com.daldelin.functionality.LaunchActivity;
import com.daldelin.screen.invites.ContactsActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonParser;
import com.ittianyu.bottomnavigationviewex.BottomNavigationViewEx;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.util.Calendar;

import unnamed.RxBus;

/** The main screen reached from the start with a named user: its tabs, and creating an event at a place and a time. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = MainActivityTest.DeviceFilter.class)
public class MainActivityTest {
    /** Filters as a device does, on a worker thread (Robolectric's own shadow filters on the caller's thread). */
    @Implements(Filter.class)
    public static class DeviceFilter {
    }

    /**
     * Runs once before any test in the class, so every test's server calls fall between host() and
     * stopHost().
     */
    @BeforeClass
    public static void host() throws Exception {
        AppHost.start();
    }

    @AfterClass
    public static void stopHost() {
        AppHost.stop();
    }

    private static MainActivity start(String phone) throws Exception {
        AppHost.appLogin(phone);
        // Gives the user a name before launch, so the launch can end on the main screen rather
        // than on profile setup, where LoginTest shows a new unnamed user goes.
        AppHost.app().userManager.updateProfile(null, "Ann").blockingAwait();
        return launchMain();
    }

    private static MainActivity launchMain() throws Exception {
        Intent launch = new Intent(Intent.ACTION_MAIN).setClass(RuntimeEnvironment.getApplication(), LaunchActivity.class);
        // The cast requires the launch to end on MainActivity.
        MainActivity main = (MainActivity) AppHost.follow(AppHost.launch(launch));
        // The device gives the resumed activity's window the focus, which the typed place's suggestions need.
        ReflectionHelpers.callInstanceMethod(main.getWindow().getDecorView().getParent(), "windowFocusChanged", ClassParameter.from(boolean.class, true));
        // Drains the main looper so the focus change and any work posted on resume take effect
        // before tests read views.
        idle();
        return main;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String shownTab(MainActivity main) {
        // Tags are tried in this order and the first attached fragment that isn't hidden wins;
        // null means none of the three is shown.
        for (String tag : new String[] {"PROFILE_TAG", "INVITATIONS_TAG", "ADD_EVENT_TAG"}) {
            Fragment fragment = main.getSupportFragmentManager().findFragmentByTag(tag);
            if (fragment != null && !fragment.isHidden()) {
                return tag;
            }
        }
        return null;
    }

    /** Types a place and picks its suggestion from the list. */
    private static AutoCompleteTextView pickPlace(MainActivity main, String text) throws Exception {
        AutoCompleteTextView where = main.findViewById(R.id.addEventWhere);
        where.requestFocus();
        where.setText(text);
        // DeviceFilter publishes results off the calling thread, so the adapter is polled until at
        // least one suggestion arrives instead of being read right away.
        AppHost.waitUntil(() -> where.getAdapter().getCount() > 0);
        // The host's window is never visible, so the list the filter would drop down is opened here.
        where.showDropDown();
        where.setListSelection(0);
        where.performCompletion();
        // Lets the completion's effects, such as enabling the add button, settle before the caller
        // checks them.
        idle();
        return where;
    }

    private static <T extends View> T find(View view, Class<T> type) {
        // CompoundButton subclasses Button, so it is skipped here; otherwise a search for Button
        // could return a checkbox or switch instead of a plain button.
        if (type.isInstance(view) && !(view instanceof CompoundButton)) {
            return type.cast(view);
        }
        // Depth-first search in child order. A view that is not a ViewGroup fails the loop
        // condition at once, and the first match found is returned.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = find(((ViewGroup) view).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static JsonArray serverEvents() throws Exception {
        // Lists the app user's events from the server with the token the app holds; the reply must
        // be a JSON array.
        return new JsonParser().parse(AppHost.call("GET", "events", AppHost.app().userManager.token, null)).getAsJsonArray();
    }

    @Test
    public void opensOnAddEventAndTabsSwitchBackGoesToInvitationsThenCloses() throws Exception {
        MainActivity main = start("+4915100000101");
        BottomNavigationViewEx nav = main.findViewById(R.id.bottomNavigation);
        View container = main.findViewById(R.id.fragment_container);
        int panel = main.getResources().getDimensionPixelSize(R.dimen.navigation_panel_height);

        // The add-event tab opens first, with no bottom padding under the fragment and white
        // navigation text.
        assertEquals("ADD_EVENT_TAG", shownTab(main));
        assertEquals(0, container.getPaddingBottom());
        assertEquals(ContextCompat.getColor(main, R.color.white), nav.getItemTextColor().getDefaultColor());
        assertTrue(AppHost.texts(main).contains("Create an event"));

        nav.findViewById(R.id.profile).performClick();
        idle();
        assertEquals("PROFILE_TAG", shownTab(main));
        // Other tabs pad the container by the navigation panel height and switch the item text to
        // the secondary colour.
        assertEquals(panel, container.getPaddingBottom());
        assertEquals(ContextCompat.getColor(main, R.color.secondary_text), nav.getItemTextColor().getDefaultColor());

        // Back from the profile tab returns to invitations instead of finishing; only the second
        // back finishes the activity.
        main.onBackPressed();
        idle();
        assertEquals("INVITATIONS_TAG", shownTab(main));
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void eventIsCreatedAtThePickedPlaceAndTimeAndItsContactsOpen() throws Exception {
        MainActivity main = start("+4915100000102");
        // The add button stays off until a place is chosen.
        assertFalse(main.findViewById(R.id.addEventButton).isEnabled());
        pickPlace(main, "Cafe Central");
        assertTrue(main.findViewById(R.id.addEventButton).isEnabled());

        main.findViewById(R.id.addEventWhen).performClick();
        idle();
        // The date and time picker is a DialogFragment tagged SUBLIME_PICKER; its dialog's decor
        // view is searched for the widgets.
        View picker = ((DialogFragment) main.getSupportFragmentManager().findFragmentByTag("SUBLIME_PICKER")).getDialog().getWindow().getDecorView();
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DATE, 1);
        find(picker, DatePicker.class).updateDate(tomorrow.get(Calendar.YEAR), tomorrow.get(Calendar.MONTH), tomorrow.get(Calendar.DAY_OF_MONTH));
        find(picker, TimePicker.class).setHour(10);
        find(picker, TimePicker.class).setMinute(15);
        // The first plain Button found depth-first confirms the picked date and time.
        find(picker, Button.class).performClick();
        idle();
        assertEquals("Tomorrow, 10:15", ((TextView) main.findViewById(R.id.addEventWhen)).getText().toString());

        main.findViewById(R.id.addEventButton).performClick();
        // Creating the event goes through the server, so the test waits until the contacts screen
        // is requested.
        AppHost.waitUntil(() -> shadowOf(main).peekNextStartedActivity() != null);
        Intent contacts = shadowOf(main).getNextStartedActivity();
        assertEquals(ContactsActivity.class.getName(), contacts.getComponent().getClassName());
        Event event = contacts.getParcelableExtra("EVENT");
        assertEquals("Cafe Central", event.name);
        assertEquals("Event created. Now invite your friends!", ShadowToast.getTextOfLatestToast());

        tomorrow.set(Calendar.HOUR_OF_DAY, 10);
        tomorrow.set(Calendar.MINUTE, 15);
        // This phone number has no other events, so the first server event is the one just
        // created; its eventTime is in seconds.
        long seconds = serverEvents().get(0).getAsJsonObject().get("eventTime").getAsLong();
        // Compared at minute precision because the Calendar keeps the current seconds. For
        // example, 10:15:42 tomorrow gives the same millis / 60000 as an eventTime of 10:15:00
        // divided by 60.
        assertEquals(tomorrow.getTimeInMillis() / 60_000, seconds / 60);

        // The place is remembered for the next main screen.
        assertEquals("Cafe Central", ((TextView) launchMain().findViewById(R.id.addEventWhere)).getText().toString());
    }

    @Test
    public void emptyPlaceKeepsTheButtonOffAndAPastTimeShowsItsError() throws Exception {
        MainActivity main = start("+4915100000103");
        AutoCompleteTextView where = pickPlace(main, "Beer garden");
        where.setText("  ");
        assertFalse(main.findViewById(R.id.addEventButton).isEnabled());
        // A second place is picked so the button is enabled again before the time check.
        pickPlace(main, "Old Mill");

        // A time picked earlier that has passed by the time the user adds the event.
        Calendar past = Calendar.getInstance();
        past.add(Calendar.HOUR_OF_DAY, -1);
        // Posts a Calendar one hour back on the add-event fragment's chosen-date key, as if it had
        // been picked earlier.
        RxBus.post("add_event_fragment_chosen_date", new Intent().putExtra("add_event_fragment_data_daily_date", past));
        main.findViewById(R.id.addEventButton).performClick();
        // The past-time message arrives in a dialog, and waiting covers a check that completes
        // later.
        AppHost.waitUntil(() -> ShadowDialog.getLatestDialog() != null);
        TextView message = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        assertEquals(main.getString(R.string.past_time), message.getText().toString());
        // The rejected add starts no contacts screen and stores no server event.
        assertNull(shadowOf(main).getNextStartedActivity());
        assertEquals(0, serverEvents().size());
    }
}
