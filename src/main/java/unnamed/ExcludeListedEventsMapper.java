/*
 * Rx mapping function that removes from an event list every event whose id appears in a given
 * exclusion list.
 */
package unnamed;

import com.daldelin.data.model.Event;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.ListIterator;

import io.reactivex.functions.Function;
import kotlin.jvm.internal.Intrinsics;

public final class ExcludeListedEventsMapper<T, R> implements Function<T, R> {
    final List excluded;

    @Override
    public final Object apply(Object it) {
        List events = (List) it;
        Intrinsics.checkParameterIsNotNull(events, "it");
        // keep only events whose id is not in the excluded list (searched from the end)
        Collection collection = new ArrayList<>();
        // Scans the whole exclusion list for each event, so cost grows with events times excluded;
        // e.g. excluded [A, B] and input [A, C] give [C], in input order.
        for (Object item : events) {
            Event event = (Event) item;
            Object match = null;
            ListIterator iterator = excluded.listIterator(excluded.size());
            while (iterator.hasPrevious()) {
                Object candidate = iterator.previous();
                if (Intrinsics.areEqual(((Event) candidate).id, event.id)) {
                    match = candidate;
                    break;
                }
            }
            if (match == null) {
                collection.add(item);
            }
        }
        return collection;
    }

    public ExcludeListedEventsMapper(List excluded) {
        // The list is kept by reference, so later changes to it affect subsequent apply calls.
        this.excluded = excluded;
    }
}
