package unnamed;

import com.daldelin.data.model.Attendee;

import unnamed.EventViewHolder.InviteActions;

/**
 * Keeps only attendees whose user id differs from the current user's id, which drops the current
 * user from the list.
 */
final class NotSelfPredicate<T> implements cef {
    final InviteActions inviteActions;

    NotSelfPredicate(InviteActions inviteActions) {
        this.inviteActions = inviteActions;
    }

    @Override
    public final boolean a(Object obj) {
        Attendee attendee = (Attendee) obj;
        cmo.b(attendee, "<name for destructuring parameter 0>");
        return !cmo.a((Object) attendee.user.id, (Object) inviteActions.currentUser.id);
    }
}
