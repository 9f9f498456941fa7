/*
 * Gives access to events held in local DAOs and to the events API. The two new-event streams are
 * built once in the constructor from the DAO's one-shot and observable queries, and both drop
 * events that EventTimes reports as past. The time is read when each list is filtered, not at
 * construction, so later results also hide events that have passed since. Single-event lookups and
 * invite answers go to the API. Removed events come from their own DAO, flattened to single items,
 * and removal deletes directly from the new-events DAO.
 */
package unnamed;

import com.daldelin.data.http.EventsApi;
import com.daldelin.data.model.Event;
import com.daldelin.data.model.Status;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.List;

import io.reactivex.Completable;
import io.reactivex.Flowable;
import io.reactivex.Single;
import io.reactivex.functions.Function;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

public final class EventRepository {
    public boolean hasPendingChanges;
    public final EventsApi eventsApi;
    public final EventDao newEventsStorage;
    public final RemovedEventDao removedEventsStorage;
    public final EventResponseDao eventsResponsesStorage;
    public final Single<List<Event>> allNewEvents;
    public final Flowable<List<Event>> newEventsObservable;

    public EventRepository(EventsApi eventsApi,
                           EventDao newEventsStorage,
                           RemovedEventDao removedEventsStorage,
                           EventResponseDao eventsResponsesStorage) {
        super();
        Intrinsics.checkParameterIsNotNull(eventsApi, "eventsApi");
        Intrinsics.checkParameterIsNotNull(newEventsStorage, "newEventsStorage");
        Intrinsics.checkParameterIsNotNull(removedEventsStorage, "removedEventsStorage");
        Intrinsics.checkParameterIsNotNull(eventsResponsesStorage, "eventsResponsesStorage");
        this.eventsApi = eventsApi;
        this.newEventsStorage = newEventsStorage;
        this.removedEventsStorage = removedEventsStorage;
        this.eventsResponsesStorage = eventsResponsesStorage;
        // drop events whose time has already passed
        Single filteredEvents = newEventsStorage.getAll().map(new Function() {
            @Override
            public final Object apply(Object it) {
                List list = (List) it;
                Intrinsics.checkParameterIsNotNull(list, "it");
                Collection collection = new ArrayList<>();
                for (Object item : list) {
                    Event event = (Event) item;
                    Calendar now = Calendar.getInstance();
                    Intrinsics.checkExpressionValueIsNotNull(now, "Calendar.getInstance()");
                    if (!EventTimes.isPast(now, event)) {
                        collection.add(item);
                    }
                }
                return collection;
            }
        });
        Intrinsics.checkExpressionValueIsNotNull(filteredEvents, "newEventsStorage.getAll(…().hasEventPassed(it) } }");
        this.allNewEvents = filteredEvents;
        // Same filter as above, applied to every list the DAO emits, so each emission is checked
        // against the time at that moment.
        Flowable filteredObservable = newEventsStorage.observeAll().map(new Function() {
            @Override
            public final Object apply(Object it) {
                List list = (List) it;
                Intrinsics.checkParameterIsNotNull(list, "it");
                Collection collection = new ArrayList<>();
                for (Object item : list) {
                    Event event = (Event) item;
                    Calendar now = Calendar.getInstance();
                    Intrinsics.checkExpressionValueIsNotNull(now, "Calendar.getInstance()");
                    if (!EventTimes.isPast(now, event)) {
                        collection.add(item);
                    }
                }
                return collection;
            }
        });
        Intrinsics.checkExpressionValueIsNotNull(filteredObservable, "newEventsStorage.getAllO…().hasEventPassed(it) } }");
        this.newEventsObservable = filteredObservable;
    }

    public final Single<Event> getEvent(String eventId) {
        Intrinsics.checkParameterIsNotNull(eventId, "eventId");
        Single map = eventsApi.getEventsByIds(eventId).map(new Function() {
            @Override
            public final Object apply(Object it) {
                List list = (List) it;
                Intrinsics.checkParameterIsNotNull(list, "it");
                // first() throws on an empty list, so an unknown id reaches subscribers as a
                // NoSuchElementException error; when several events come back, only the first is
                // used.
                return CollectionsKt.first(list);
            }
        });
        Intrinsics.checkExpressionValueIsNotNull(map, "eventsApi.getEventsById(…entId).map { it.first() }");
        return map;
    }

    public final Completable acceptInvite(String eventId, @Status String status) {
        Intrinsics.checkParameterIsNotNull(eventId, "eventId");
        Intrinsics.checkParameterIsNotNull(status, "status");
        // Wraps the status string in the request body; the Completable comes straight from the API
        // with no error mapping here.
        return eventsApi.acceptInvite(eventId, new EventsApi.AcceptInviteParams(status));
    }

    public final Flowable<Event> getRemovedEvents() {
        Flowable removedEvents = removedEventsStorage.observeAll();
        Function mapper = new Function() {
            @Override
            public final Object apply(Object it) {
                List list = (List) it;
                Intrinsics.checkParameterIsNotNull(list, "it");
                // Every list the DAO emits is re-emitted item by item, so an event still in the
                // removed table is emitted again each time the DAO emits a new list.
                return Flowable.fromIterable(list);
            }
        };
        // flatten each emitted list into its single events
        Flowable flattened = removedEvents.flatMap(mapper);

        Intrinsics.checkExpressionValueIsNotNull(flattened, "removedEventsStorage.con…owable.fromIterable(it) }");
        return flattened;
    }

    public final void removeEvent(String eventId) {
        Intrinsics.checkParameterIsNotNull(eventId, "eventId");
        // Deletes immediately on the calling thread rather than inside a returned Rx type.
        newEventsStorage.deleteById(eventId);
    }
}
