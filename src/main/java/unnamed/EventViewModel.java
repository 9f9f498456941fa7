/*
 * Wraps an Event for one list row, with three UI flags: deleting, refreshing and accepting. equals
 * and hashCode cover the event and all three flags. EventDiffCallback therefore matches rows by
 * event id but redraws a row when any of these differs. New models come from the public
 * constructor with every flag false, or from Companion.wrapEvents for a whole list. deepCopy and
 * copy$default build altered copies.
 */
package unnamed;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

import com.daldelin.data.model.Event;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public final class EventViewModel {
    public static final Companion companion = new Companion((byte) 0);
    /**
     * The flags are public and mutable; changing one after the model is in a list changes its
     * equals and hashCode.
     */
    public boolean accepting;
    public boolean deleting;
    public final Event event;
    public boolean refreshing;

    /**
     * Every flag starts false.
     */
    public EventViewModel(Event event) {
        this(event, false, false, false);
    }

    private EventViewModel(Event event, boolean deleting, boolean refreshing, boolean accepting) {
        Intrinsics.checkParameterIsNotNull(event, "event");
        this.event = event;
        this.deleting = deleting;
        this.refreshing = refreshing;
        this.accepting = accepting;
    }

    // Copies the model together with its event
    public static EventViewModel deepCopy(EventViewModel eventViewModel) {
        Event eventCopy = Event.copy(eventViewModel.event);
        boolean deleting = eventViewModel.deleting;
        boolean refreshing = eventViewModel.refreshing;
        boolean accepting = eventViewModel.accepting;
        Intrinsics.checkParameterIsNotNull(eventCopy, "event");
        return new EventViewModel(eventCopy, deleting, refreshing, accepting);
    }

    // Bits of mask tell which values to take from eventViewModel instead of the arguments
    public static EventViewModel copy$default(EventViewModel eventViewModel, Event event, boolean deleting, boolean refreshing, boolean accepting, int mask) {
        // Example: mask = 6 (bits 2 and 4) takes deleting and refreshing from eventViewModel, and
        // takes event and accepting from the arguments. mask = 0 uses only the arguments.
        if ((mask & 1) != 0) {
            event = eventViewModel.event;
        }
        if ((mask & 2) != 0) {
            deleting = eventViewModel.deleting;
        }
        if ((mask & 4) != 0) {
            refreshing = eventViewModel.refreshing;
        }
        if ((mask & 8) != 0) {
            accepting = eventViewModel.accepting;
        }
        // If bit 1 of mask is clear and the event argument is null, this check throws.
        Intrinsics.checkParameterIsNotNull(event, "event");
        return new EventViewModel(event, deleting, refreshing, accepting);
    }

    /**
     * The same instance is equal. Otherwise the events must be equal under null-safe equals, and
     * each flag must match.
     */
    public final boolean equals(Object object) {
        if (this != object) {
            if (object instanceof EventViewModel) {
                EventViewModel eventViewModel = (EventViewModel) object;
                if (Intrinsics.areEqual(this.event, eventViewModel.event)) {
                    if (this.deleting == eventViewModel.deleting) {
                        if (this.refreshing == eventViewModel.refreshing) {
                            if (this.accepting == eventViewModel.accepting) {
                                return true;
                            }
                        }
                    }
                }
            }
            return false;
        }
        return true;
    }

    public final int hashCode() {
        Event event = this.event;
        // A hash over the four fields with multiplier 31, wrapping on int overflow. Example: event
        // hash h, deleting true and the others false gives ((h*31+1)*31+0)*31+0 = h*29791+961.
        int hashCode = (event != null ? event.hashCode() : 0) * 31;
        int deleting = this.deleting ? 1 : 0;
        int withDeleting = (hashCode + deleting) * 31;
        int refreshing = this.refreshing ? 1 : 0;
        int withRefreshing = (withDeleting + refreshing) * 31;
        int accepting = this.accepting ? 1 : 0;
        return withRefreshing + accepting;
    }

    public final String toString() {
        return "EventViewModel(event=" + this.event + ", deleting=" + this.deleting + ", refreshing=" + this.refreshing + ", accepting=" + this.accepting + ")";
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(byte b) {
            this();
        }

        public static List<EventViewModel> wrapEvents(List<Event> events) {
            Intrinsics.checkParameterIsNotNull(events, "events");
            Iterable<Event> iterable = events;
            // collectionSizeOrDefault falls back to 10 only for non-collections, so the capacity
            // here is the list's size. An empty list gives an empty result.
            Collection<EventViewModel> collection = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(iterable, 10));
            for (Event event : iterable) {
                collection.add(new EventViewModel(event));
            }
            // The result keeps the order of events, and every model has all flags false.
            return (List) collection;
        }
    }
}
