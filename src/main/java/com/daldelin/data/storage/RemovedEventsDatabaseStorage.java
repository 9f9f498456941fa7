package com.daldelin.data.storage;

import android.content.Context;

import com.daldelin.data.model.Event;

import java.util.List;

import unnamed.EntityMappersKt;
import unnamed.EventEntity;
import unnamed.RemovedEventDao;
import unnamed.ak;
import unnamed.al;
import unnamed.ccu;
import unnamed.cec;
import unnamed.ced;
import unnamed.cef;

/**
 * Storage for removed events in the "removed-events-db" database. It uses the same Event and
 * EventEntity mapping as the new-events storage.
 */
public final class RemovedEventsDatabaseStorage implements RemovedEventDao {

    public abstract static class RemovedEventsDatabase extends al {
        public abstract RemovedEventsDao removedEventsDao();
    }

    public interface RemovedEventsDao {
        ccu<List<EventEntity>> observeAll();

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

        database = (RemovedEventsDatabase) ak.a(this.context, RemovedEventsDatabase.class, "removed-events-db").a();
    }

    @Override
    public ccu<List<Event>> observeAll() {
        // The predicate is false for an empty list. The callback after it clears the whole table
        // every time it is given a list. The last step maps the rows to Event objects.
        ccu events = database.removedEventsDao().observeAll()
                .a(new cef() {
                    @Override
                    public boolean a(Object o) {
                        return !((List) o).isEmpty();
                    }
                })
                .a(new cec() {
                    @Override
                    public void a(Object o) {
                        deleteAll();
                    }
                })
                .a(new ced() {
                    @Override
                    public Object a(Object o) {
                        return EntityMappersKt.toEvents((List<EventEntity>) o);
                    }
                });
        return events;
    }

    @Override
    public void insert(Event event) {
        // Only the mapped entity is stored, so fields that the mapper does not carry over are not
        // kept.
        database.removedEventsDao().insert(EntityMappersKt.toEventEntity(event));
    }

    @Override
    public void deleteAll() {
        database.removedEventsDao().deleteAll();
    }
}
