package com.daldelin.screen.eventslist;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import io.reactivex.functions.Consumer;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;
import unnamed.EventViewModel;

/**
 * Receives the list after a status change ends, whether it arrived from CurrentEventsCallable or
 * from the error rollback, and shows it.
 */
final class StatusUpdateSuccessConsumer implements Consumer {
    final EventActions actions;
    final String eventId;

    StatusUpdateSuccessConsumer(EventActions actions, String eventId) {
        this.actions = actions;
        this.eventId = eventId;
    }

    @Override
    public final void accept(Object value) {
        List list = (List) value;
        EventActions.Listener listener = EventActions.getListener(actions);
        Intrinsics.checkExpressionValueIsNotNull(list, "it");
        Iterable iterable = list;
        Collection<EventViewModel> updated = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(iterable, 10));
        for (EventViewModel item : (Iterable<EventViewModel>) iterable) {
            // Only the item with this id is swapped for a copy made by copy$default; every other
            // item and the list order stay as they were.
            if (Intrinsics.areEqual(item.event.id, eventId)) {
                item = EventViewModel.copy$default(item, null, false, false, false, 7);
            }
            updated.add(item);
        }
        // This is the only place where a status-change chain hands a list to the screen.
        listener.showEvents((List) updated);
    }
}
