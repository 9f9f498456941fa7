package unnamed;

import com.daldelin.data.http.EventsApi;
import com.daldelin.data.model.Event;
import com.daldelin.data.model.Status;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.List;

/**
 * Repository over the remote events API and three local stores. The new-event list and stream it
 * exposes never contain events whose time has already passed.
 */
public final class EventRepository {
    public boolean hasPendingChanges;
    public final EventsApi eventsApi;
    public final EventDao newEventsStorage;
    public final RemovedEventDao removedEventsStorage;
    public final EventResponseDao eventsResponsesStorage;
    /**
     * Filtered once when the store emits, so an event whose time passes later stays in the emitted
     * list until the store emits again.
     */
    public final cdd<List<Event>> allNewEvents;
    public final ccu<List<Event>> newEventsObservable;

    public EventRepository(EventsApi eventsApi,
                           EventDao newEventsStorage,
                           RemovedEventDao removedEventsStorage,
                           EventResponseDao eventsResponsesStorage) {
        super();
        cmo.b(eventsApi, "eventsApi");
        cmo.b(newEventsStorage, "newEventsStorage");
        cmo.b(removedEventsStorage, "removedEventsStorage");
        cmo.b(eventsResponsesStorage, "eventsResponsesStorage");
        this.eventsApi = eventsApi;
        this.newEventsStorage = newEventsStorage;
        this.removedEventsStorage = removedEventsStorage;
        this.eventsResponsesStorage = eventsResponsesStorage;
        // drop events whose time has already passed
        cdd filteredEvents = newEventsStorage.getAll().a((ced) new ced() {
            @Override
            public final Object a(Object it) {
                List list = (List) it;
                cmo.b(list, "it");
                Collection collection = new ArrayList<>();
                for (Object item : list) {
                    Event event = (Event) item;
                    // The clock is read again for each event, so events in one list may be checked
                    // against slightly different instants.
                    Calendar now = Calendar.getInstance();
                    cmo.a(now, "Calendar.getInstance()");
                    if (!EventTimes.hasEventPassed(now, event)) {
                        collection.add(item);
                    }
                }
                return (List) collection;
            }
        });
        cmo.a(filteredEvents, "newEventsStorage.getAll(…().hasEventPassed(it) } }");
        this.allNewEvents = filteredEvents;
        // Same past-event filter as above, applied to every list the store emits over time.
        ccu filteredObservable = newEventsStorage.observeAll().a((ced) new ced() {
            @Override
            public final Object a(Object it) {
                List list = (List) it;
                cmo.b(list, "it");
                Collection collection = new ArrayList<>();
                for (Object item : list) {
                    Event event = (Event) item;
                    Calendar now = Calendar.getInstance();
                    cmo.a(now, "Calendar.getInstance()");
                    if (!EventTimes.hasEventPassed(now, event)) {
                        collection.add(item);
                    }
                }
                return (List) collection;
            }
        });
        cmo.a(filteredObservable, "newEventsStorage.getAllO…().hasEventPassed(it) } }");
        this.newEventsObservable = filteredObservable;
    }

    /**
     * Only the first event in the list returned for this id is used; any further entries are
     * dropped.
     */
    public final cdd<Event> getEvent(String eventId) {
        cmo.b(eventId, "eventId");
        cdd map = eventsApi.getEventsById(eventId).a((ced) new ced() {
            @Override
            public final Object a(Object it) {
                List list = (List) it;
                cmo.b(list, "it");
                return (Event) ckd.b(list);
            }
        });
        cmo.a(map, "eventsApi.getEventsById(…entId).map { it.first() }");
        return map;
    }

    public final cco acceptInvite(String eventId, @Status String status) {
        cmo.b(eventId, "eventId");
        cmo.b(status, "status");
        return eventsApi.acceptInvite(eventId, new EventsApi.AcceptInviteParams(status));
    }

    /**
     * Each list the removed-events store emits is split into its single events, so subscribers get
     * a stream of Event rather than of List.
     */
    public final ccu<Event> getRemovedEvents() {
        ccu removedEvents = removedEventsStorage.observeAll();
        ced mapper = (ced) new ced() {
            @Override
            public final Object a(Object it) {
                List list = (List) it;
                cmo.b(list, "it");
                return ccu.a((Iterable) list);
            }
        };
        int maxConcurrency = ccu.a();
        int bufferSize = ccu.a();
        cem.a(mapper, "mapper is null");
        cem.a(maxConcurrency, "maxConcurrency");
        cem.a(bufferSize, "bufferSize");
        // flatten each emitted list into its single events
        ccu flattened;
        // Short path for a source whose value can be read directly through call(). A null value
        // gives an empty stream; otherwise the mapper runs once on that value.
        if (removedEvents instanceof cet) {
            Object value = ((cet) removedEvents).call();
            if (value == null) {
                flattened = ccu.b();
            } else {
                flattened = cjb.a(new cgj.a(value, mapper));
            }
        } else {
            flattened = cjb.a(new cfx(removedEvents, mapper, maxConcurrency, bufferSize));
        }

        cmo.a(flattened, "removedEventsStorage.con…owable.fromIterable(it) }");
        return flattened;
    }

    /**
     * Deletes only from the new-events store; the removed-events and response stores are left as
     * they are.
     */
    public final void removeEvent(String eventId) {
        cmo.b(eventId, "eventId");
        newEventsStorage.deleteById(eventId);
    }
}
