/*
 * Stores event responses in a Room database and exposes them through the EventResponseDao
 * contract. It converts between EventResponse objects and flat EventResponseEntity rows with the
 * EntityMappersKt helpers. Writes go straight to the inner EventResponsesDao, and reads turn each
 * list of rows back into responses through toEventResponses. observeAll works as a drain: every
 * non-empty list it emits also clears the whole table, so rows are removed once they have been
 * emitted. findByEventId is a one-shot read that leaves rows in place.
 */
package com.daldelin.data.storage;

import android.arch.persistence.room.Room;
import android.arch.persistence.room.RoomDatabase;
import android.content.Context;

import com.daldelin.data.model.EventResponse;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import unnamed.EntityMappersKt;
import unnamed.EventEntity;
import unnamed.EventResponseDao;
import unnamed.UserEntity;

import io.reactivex.Flowable;
import io.reactivex.Single;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;

public final class EventResponsesDatabaseStorage implements EventResponseDao {

    /**
     * Row type for the event_responses table: one user's status for one event, holding the nested
     * event and user as entities. Equality and hashing cover all three fields, so two rows with
     * the same event and user but different statuses are not equal.
     */
    public static final class EventResponseEntity {
        public final EventEntity event;
        public final UserEntity user;
        public final String status;

        public EventResponseEntity(EventEntity event, UserEntity user, String status) {
            this.event = event;
            this.user = user;
            this.status = status;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            if (!(o instanceof EventResponseEntity)) {
                return false;
            }
            EventResponseEntity other = (EventResponseEntity) o;
            return Objects.equals(event, other.event) && Objects.equals(user, other.user) && Objects.equals(status, other.status);
        }

        @Override
        public int hashCode() {
            // Folds the three field hashes with the multiplier 31, in the same order that equals
            // compares them; a null field contributes 0, so all-null fields give (0*31+0)*31+0 =
            // 0.
            return (Objects.hashCode(event) * 31 + Objects.hashCode(user)) * 31 + Objects.hashCode(status);
        }

        @Override
        public String toString() {
            return "EventResponseEntity(event=" + event + ", user=" + user + ", status=" + status + ")";
        }
    }

    /**
     * Query contract that the generated database returns from eventResponsesDao; this class
     * reaches SQL only through it.
     */
    public interface EventResponsesDao {
        Flowable<List<EventResponseEntity>> observeAll();

        Single<List<EventResponseEntity>> findByEventId(String eventId);

        void insert(EventResponseEntity eventResponseEntity);

        void deleteAll();
    }

    public abstract static class EventResponsesDatabase extends RoomDatabase {
        public abstract EventResponsesDao eventResponsesDao();
    }

    private final Context context;

    private final EventResponsesDatabase database;

    public EventResponsesDatabaseStorage(Context context) {
        this.context = context;

        // Builds the Room database over the file "event-responses-db"; the cast relies on the
        // builder returning the generated subclass of EventResponsesDatabase.
        database = (EventResponsesDatabase) Room.databaseBuilder(this.context, EventResponsesDatabase.class, "event-responses-db").build();
    }

    @Override
    public Flowable<List<EventResponse>> observeAll() {
        // Order matters: empty lists are dropped first, then the table is cleared, then the rows
        // already read are converted. The clear does not touch the list in hand, and the empty
        // list Room emits after the clear is stopped by the filter.
        Flowable responses = database.eventResponsesDao().observeAll()
                .filter(new Predicate() {
                    @Override
                    public boolean test(Object rows) {
                        return !((List) rows).isEmpty();
                    }
                })
                .doOnNext(new Consumer() {
                    @Override
                    public void accept(Object rows) {
                        deleteAll();
                    }
                })
                .map(new Function() {
                    @Override
                    public Object apply(Object rows) {
                        return toEventResponses((List<EventResponseEntity>) rows);
                    }
                });
        return responses;
    }

    @Override
    public Single<List<EventResponse>> findByEventId(String eventId) {
        // One-shot lookup of the rows for one event id, converted with toEventResponses; unlike
        // observeAll it does not clear the table.
        Single responses = database.eventResponsesDao().findByEventId(eventId).map(new Function() {
            @Override
            public Object apply(Object rows) {
                return toEventResponses((List<EventResponseEntity>) rows);
            }
        });
        return responses;
    }

    @Override
    public void insert(EventResponse eventResponse) {
        // Flattens the response into a row by converting its event and user with the shared entity
        // mappers; the status string is stored unchanged.
        database.eventResponsesDao()
                .insert(new EventResponseEntity(EntityMappersKt.toEventEntity(eventResponse.event), EntityMappersKt.toUserEntity(eventResponse.user), eventResponse.status));
    }

    @Override
    public void deleteAll() {
        database.eventResponsesDao().deleteAll();
    }

    /**
     * Converts rows in their original order into a list pre-sized to the input; an empty input
     * gives an empty list, and a null list fails at list.size().
     */
    public static List<EventResponse> toEventResponses(List<EventResponseEntity> list) {
        List<EventResponse> responses = new ArrayList<>(list.size());
        for (EventResponseEntity entity : list) {
            responses.add(new EventResponse(EntityMappersKt.toEvent(entity.event), EntityMappersKt.toUser(entity.user), entity.status));
        }
        return responses;
    }

    public static final Companion Companion = new Companion();

    public static final class Companion {
        private Companion() {
        }
    }
}
