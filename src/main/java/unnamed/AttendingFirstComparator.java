/*
 * Comparator for sorting event responses with the attending ones at the front.
 */
package unnamed;

import com.daldelin.data.model.EventResponse;

import java.util.Comparator;

import kotlin.comparisons.ComparisonsKt;
import kotlin.jvm.internal.Intrinsics;

/**
 * Ranks responses by the "yes" status flag, passing b's flag before a's, so "yes" answers come
 * first.
 */
public final class AttendingFirstComparator<T> implements Comparator<T> {
    @Override
    public final int compare(T a, T b) {
        // Example: a is "yes" and b is "no", so this compares false with true and gives a negative
        // result, and a goes first; a null status counts as not "yes".
        return ComparisonsKt.compareValues(Boolean.valueOf(Intrinsics.areEqual(((EventResponse) b).status, "yes")), Boolean.valueOf(Intrinsics.areEqual(((EventResponse) a).status, "yes")));
    }
}
