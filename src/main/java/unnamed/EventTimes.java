/*
 * Helpers that compare event times, stored as epoch seconds, against a calendar.
 */
package unnamed;

import com.daldelin.data.model.Event;

import java.util.Calendar;
import java.util.concurrent.TimeUnit;

public final class EventTimes {
    public static final long getEpochSeconds(Calendar calendar) {
        return TimeUnit.MILLISECONDS.toSeconds(calendar.getTimeInMillis());
    }

    public static final boolean isPast(Calendar now, Event event) {
        // Strict comparison after truncating milliseconds, so an event at the current second is
        // not past.
        return event.eventTime < getEpochSeconds(now);
    }
}
