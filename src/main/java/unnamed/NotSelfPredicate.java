package unnamed;

import io.reactivex.functions.Predicate;
import kotlin.jvm.internal.Intrinsics;

import com.daldelin.data.model.Attendee;

import unnamed.EventViewHolder.InviteActions;

/**
 * Keeps only attendees whose user id differs from the current user's id, which drops the current
 * user from the list.
 */
final class NotSelfPredicate<T> implements Predicate {
    final InviteActions inviteActions;

    NotSelfPredicate(InviteActions inviteActions) {
        this.inviteActions = inviteActions;
    }

    @Override
    public final boolean test(Object obj) {
        Attendee attendee = (Attendee) obj;
        Intrinsics.checkParameterIsNotNull(attendee, "<name for destructuring parameter 0>");
        return !Intrinsics.areEqual((Object) attendee.user.id, (Object) inviteActions.currentUser.id);
    }
}
