package unnamed;

import com.daldelin.data.model.Attendee;

import java.util.Comparator;

/**
 * Ranks by the "yes" status flag, passing b's flag before a's.
 */
public final class AcceptedFirstComparator<T> implements Comparator<T> {
    @Override
    public final int compare(T a, T b) {
        return ckv.a((Comparable) Boolean.valueOf(cmo.a((Object) ((Attendee) b).status, (Object) "yes")), (Comparable) Boolean.valueOf(cmo.a((Object) ((Attendee) a).status, (Object) "yes")));
    }
}
