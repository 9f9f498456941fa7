/*
 * Orders Attendee objects so that those with status "yes" come first. The flags are compared b
 * before a, so true sorts ahead, and all other statuses tie. Every element must be an Attendee, or
 * the cast throws.
 */
package unnamed;

import kotlin.comparisons.ComparisonsKt;
import kotlin.jvm.internal.Intrinsics;

import com.daldelin.data.model.Attendee;

import java.util.Comparator;

public final class AcceptedFirstComparator<T> implements Comparator<T> {
    @Override
    public final int compare(T a, T b) {
        return ComparisonsKt.compareValues(Boolean.valueOf(Intrinsics.areEqual(((Attendee) b).status, "yes")), Boolean.valueOf(Intrinsics.areEqual(((Attendee) a).status, "yes")));
    }
}
