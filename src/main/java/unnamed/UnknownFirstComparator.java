/*
 * Comparator decorator for Attendee lists that adds a tie-break on the "unknown" status.
 */
package unnamed;

import kotlin.comparisons.ComparisonsKt;
import kotlin.jvm.internal.Intrinsics;

import com.daldelin.data.model.Attendee;

import java.util.Comparator;

/**
 * The wrapped comparator decides first. Only on a tie does the "unknown" status flag count, again
 * passing b's flag before a's.
 */
public final class UnknownFirstComparator<T> implements Comparator<T> {
    final Comparator comparator;

    public UnknownFirstComparator(Comparator comparator) {
        this.comparator = comparator;
    }

    @Override
    public final int compare(T a, T b) {
        int compare = this.comparator.compare(a, b);
        if (compare != 0) {
            return compare;
        }
        // With a unknown and b known, this is compareValues(false, true), which is negative, so a
        // sorts first and unknown attendees lead each tie group. The casts throw
        // ClassCastException for elements that are not Attendee.
        return ComparisonsKt.compareValues(Boolean.valueOf(Intrinsics.areEqual(((Attendee) b).status, "unknown")), Boolean.valueOf(Intrinsics.areEqual(((Attendee) a).status, "unknown")));
    }
}
