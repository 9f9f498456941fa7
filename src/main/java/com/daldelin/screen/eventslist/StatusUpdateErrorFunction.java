/*
 * Built for each status change with everything a rollback needs. On failure it tells the listener
 * which requested status failed, then emits a rebuilt list in which only the item with this id is
 * replaced and given back the status it had before the change.
 */
package com.daldelin.screen.eventslist;

import com.daldelin.data.model.User;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import io.reactivex.Single;
import io.reactivex.functions.Function;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;
import unnamed.EventViewModel;

final class StatusUpdateErrorFunction implements Function {
    final EventActions actions;
    final String newStatus;
    final String eventId;
    final User user;
    final String oldStatus;

    StatusUpdateErrorFunction(EventActions actions, String newStatus, String eventId, User user, String oldStatus) {
        this.actions = actions;
        this.newStatus = newStatus;
        this.eventId = eventId;
        this.user = user;
        this.oldStatus = oldStatus;
    }

    // Reports the failure and puts the previous attendee status back
    @Override
    public final Object apply(Object error) {
        Intrinsics.checkParameterIsNotNull(error, "it");
        EventActions.getListener(actions).showStatusUpdateError(newStatus);
        Iterable<EventViewModel> iterable = EventActions.getListener(actions).getEvents();
        Collection list = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(iterable, 10));
        for (EventViewModel item : iterable) {
            if (Intrinsics.areEqual(item.event.id, eventId)) {
                // Only the matching item is copied and reverted; every other item is added as the
                // same instance.
                item = EventViewModel.deepCopy(item);
                item.event.updateAttendeeStatus(user, oldStatus);
            }
            list.add(item);
        }
        // Returning a list in place of the error lets StatusUpdateSuccessConsumer redraw the
        // screen; for example, a failed change from "accepted" to "declined" is shown as
        // "accepted" again.
        return Single.just((List) list);
    }
}
