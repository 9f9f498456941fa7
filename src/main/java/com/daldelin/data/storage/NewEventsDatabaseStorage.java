/*
 * Keeps events in a Room database file and exposes them through the EventDao contract, converting
 * between Event objects and EventEntity rows with the EntityMappersKt helpers. Reads come back as
 * a one-shot Single from getAll or as a Flowable from observeAll, while writes and deletions pass
 * straight to the inner NewEventsDao. deleteOlderThan is built on getAll plus deleteById: it loads
 * the whole table once, then removes expired events one id at a time.
 */
package com.daldelin.data.storage;

import android.annotation.SuppressLint;
import android.arch.persistence.room.Room;
import android.arch.persistence.room.RoomDatabase;
import android.content.Context;

import com.daldelin.data.model.Event;

import java.util.ArrayList;
import java.util.List;

import unnamed.EntityMappersKt;
import unnamed.EventDao;
import unnamed.EventEntity;

import io.reactivex.Flowable;
import io.reactivex.Single;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

public final class NewEventsDatabaseStorage implements EventDao {
    public static final Companion Companion = new Companion();

    public static final class Companion {
        private Companion() {
        }
    }

    public abstract static class NewEventsDatabase extends RoomDatabase {
        public abstract NewEventsDao newEventsDao();
    }

    /**
     * Query contract that the generated database returns; this class reaches SQL only through it.
     */
    public interface NewEventsDao {
        Single<List<EventEntity>> getAll();

        Flowable<List<EventEntity>> observeAll();

        void deleteById(String eventId);

        void insert(EventEntity event);

        void deleteAll();
    }

    private final Context context;

    private final NewEventsDatabase database;

    public NewEventsDatabaseStorage(Context context) {
        this.context = context;

        // Builds the Room database over the file "new-events-db"; the cast relies on the builder
        // returning the generated subclass.
        database = (NewEventsDatabase) Room.databaseBuilder(this.context, NewEventsDatabase.class, "new-events-db").build();
    }

    @Override
    public Single<List<Event>> getAll() {
        // Converts each row with toEvent, keeping the query's order, into a list pre-sized to the
        // row count.
        Single events = database.newEventsDao().getAll().map(new Function() {
            @Override
            public Object apply(Object rows) {
                List<EventEntity> entities = (List<EventEntity>) rows;
                List<Event> result = new ArrayList<>(entities.size());
                for (EventEntity entity : entities) {
                    result.add(EntityMappersKt.toEvent(entity));
                }
                return result;
            }
        });
        return events;
    }

    @Override
    public Flowable<List<Event>> observeAll() {
        Flowable events = database.newEventsDao().observeAll().map(new Function() {
            @Override
            public Object apply(Object rows) {
                return EntityMappersKt.toEvents((List<EventEntity>) rows);
            }
        });
        return events;
    }

    @Override
    public void insert(Event event) {
        database.newEventsDao().insert(EntityMappersKt.toEventEntity(event));
    }

    @Override
    public void deleteById(String eventId) {
        database.newEventsDao().deleteById(eventId);
    }

    @Override
    @SuppressLint("CheckResult")
    public void deleteOlderThan(final long time) {
        // Subscribes on the RxJava io scheduler and returns at once, so callers cannot tell when
        // the deletions have finished.
        getAll().subscribeOn(Schedulers.io()).subscribe(new Consumer() {
            @Override
            public void accept(Object value) {
                List<Event> events = (List<Event>) value;
                List<Event> oldEvents = new ArrayList<>();
                for (Event event : events) {
                    // The comparison is strict, so events exactly at the cutoff are kept: with
                    // time 1000, an event at 999 is removed and one at 1000 stays.
                    if (event.eventTime < time) {
                        oldEvents.add(event);
                    }
                }
                // Each id is deleted with its own call rather than in one transaction, so a
                // failure partway leaves the earlier deletions in place.
                for (Event event : oldEvents) {
                    deleteById(event.id);
                }
            }
        });
    }

    @Override
    public void deleteAll() {
        database.newEventsDao().deleteAll();
    }
}
