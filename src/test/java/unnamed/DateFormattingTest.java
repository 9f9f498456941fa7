/*
 * Checks DateFormatting.format against SimpleDateFormat: today and tomorrow must be shown by name,
 * and any other day in the full weekday, day, month and time pattern. at() builds each sample from
 * the current day at 12:30, so the name depends only on the calendar day, not on how many hours
 * away the time is.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import com.daldelin.AppHost;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/** Event times as the cards show them: today and tomorrow by name, any other day (same day of another month or year too) in full. */
@RunWith(RobolectricTestRunner.class)
public class DateFormattingTest {
    @BeforeClass
    public static void host() throws Exception {
        AppHost.start();
    }

    @AfterClass
    public static void stopHost() {
        AppHost.stop();
    }

    /** Today at 12:30 moved by the amount; [what the card shows, the full form]. */
    private static String[] at(int field, int amount) {
        Calendar day = Calendar.getInstance();
        day.set(Calendar.HOUR_OF_DAY, 12);
        day.set(Calendar.MINUTE, 30);
        // Moving by a month or a year keeps the day of the month, so these samples check that the
        // same day number elsewhere is still shown in full.
        day.add(field, amount);
        // format takes epoch seconds, hence the division of the milliseconds by 1000.
        return new String[] {DateFormatting.format(day.getTimeInMillis() / 1000, RuntimeEnvironment.getApplication()),
                new SimpleDateFormat("EEE, d MMM HH:mm", Locale.getDefault()).format(day.getTime())};
    }

    @Test
    public void todayAndTomorrowByNameOtherDaysInFull() {
        assertEquals("Today, 12:30", at(Calendar.DATE, 0)[0]);
        assertEquals("Tomorrow, 12:30", at(Calendar.DATE, 1)[0]);
        for (int[] other : new int[][] {{Calendar.DATE, 2}, {Calendar.DATE, -1}, {Calendar.MONTH, 1}, {Calendar.MONTH, -1}, {Calendar.YEAR, 1}, {Calendar.YEAR, -1}}) {
            String[] shown = at(other[0], other[1]);
            assertEquals(shown[1], shown[0]);
        }
    }
}
