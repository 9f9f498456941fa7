/*
 * An RxJava filter that keeps only attendees whose user id differs from the bound current user's
 * id. Ids are compared with null-safe equality, so two null ids count as equal.
 */
package unnamed;

import io.reactivex.functions.Predicate;
import kotlin.jvm.internal.Intrinsics;

import com.daldelin.data.model.Attendee;

import unnamed.EventViewHolder.CardBinding;

final class NotSelfPredicate<T> implements Predicate {
    final CardBinding binding;

    NotSelfPredicate(CardBinding binding) {
        this.binding = binding;
    }

    @Override
    public final boolean test(Object obj) {
        Attendee attendee = (Attendee) obj;
        Intrinsics.checkParameterIsNotNull(attendee, "<name for destructuring parameter 0>");
        return !Intrinsics.areEqual(attendee.user.id, binding.currentUser.id);
    }
}
