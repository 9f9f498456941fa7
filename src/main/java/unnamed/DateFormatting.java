/*
 * Turns a moment into display text relative to the current day. Today and tomorrow get a phrase
 * with the time; any other day gets the full date pattern. Patterns and phrases come from string
 * resources and are formatted in the default locale.
 */
package unnamed;

import com.daldelin.R;

import android.content.Context;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

public final class DateFormatting {
    public static final String format(long epochSeconds, Context context) {
        Calendar calendar = Calendar.getInstance();
        // Input is epoch seconds; for example 60 becomes 60000 ms.
        calendar.setTimeInMillis(TimeUnit.SECONDS.toMillis(epochSeconds));
        return toFormattedText(calendar, context);
    }

    public static final String toFormattedText(Calendar calendar, Context context) {
        SimpleDateFormat timeFormat = new SimpleDateFormat(context.getString(R.string.date_format_time), Locale.getDefault());
        Calendar today = Calendar.getInstance();
        String text;
        if (isSameDay(today, calendar)) {
            text = context.getString(R.string.date_today, timeFormat.format(calendar.getTime()));
        } else {
            Calendar tomorrow = Calendar.getInstance();
            // Adding one DATE rolls over month and year ends, so 31 December gives 1 January.
            tomorrow.add(Calendar.DATE, 1);
            if (!isSameDay(tomorrow, calendar)) {
                // Past days and days after tomorrow both take this branch.
                text = new SimpleDateFormat(context.getString(R.string.date_format_full), Locale.getDefault())
                        .format(calendar.getTime());
            } else {
                text = context.getString(R.string.date_tomorrow, timeFormat.format(calendar.getTime()));
            }
        }
        return text;
    }

    /**
     * Compares fields only, so a match means the same day in each calendar's own time zone.
     */
    private static final boolean isSameDay(Calendar calendar, Calendar date) {
        return calendar.get(Calendar.YEAR) == date.get(Calendar.YEAR)
                && calendar.get(Calendar.MONTH) == date.get(Calendar.MONTH)
                && calendar.get(Calendar.DAY_OF_MONTH) == date.get(Calendar.DAY_OF_MONTH);
    }
}
