/*
 * Holds removed events in a Room database file and exposes them through the RemovedEventDao
 * contract, mapping between Event and EventEntity with the EntityMappersKt helpers. insert adds
 * one converted row. observeAll works as a drain: each non-empty list it emits also clears the
 * table, so rows are removed once they have been handed out.
 */
package com.daldelin.data.storage;

import android.arch.persistence.room.Room;
import android.arch.persistence.room.RoomDatabase;
import android.content.Context;

import com.daldelin.data.model.Event;

import java.util.List;

import unnamed.EntityMappersKt;
import unnamed.EventEntity;
import unnamed.RemovedEventDao;

import io.reactivex.Flowable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;

public final class RemovedEventsDatabaseStorage implements RemovedEventDao {

    public abstract static class RemovedEventsDatabase extends RoomDatabase {
        public abstract RemovedEventsDao removedEventsDao();
    }

    /**
     * Query contract that the generated database returns; this class reaches SQL only through it.
     */
    public interface RemovedEventsDao {
        Flowable<List<EventEntity>> observeAll();

        void insert(EventEntity event);

        void deleteAll();
    }

    public static final Companion Companion = new Companion();

    public static final class Companion {
        private Companion() {
        }
    }

    private final Context context;

    private final RemovedEventsDatabase database;

    public RemovedEventsDatabaseStorage(Context context) {
        this.context = context;

        // Builds the database over the file "removed-events-db"; the cast relies on the builder
        // returning the generated subclass.
        database = (RemovedEventsDatabase) Room.databaseBuilder(this.context, RemovedEventsDatabase.class, "removed-events-db").build();
    }

    @Override
    public Flowable<List<Event>> observeAll() {
        // Empty lists are dropped, then the table is cleared, then the rows already read are
        // converted. The clear does not touch the list in hand, and the empty list that follows it
        // is stopped by the filter.
        Flowable events = database.removedEventsDao().observeAll()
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
                        return EntityMappersKt.toEvents((List<EventEntity>) rows);
                    }
                });
        return events;
    }

    @Override
    public void insert(Event event) {
        // Converts the event with the shared mapper and stores it as one row.
        database.removedEventsDao().insert(EntityMappersKt.toEventEntity(event));
    }

    @Override
    public void deleteAll() {
        database.removedEventsDao().deleteAll();
    }
}
