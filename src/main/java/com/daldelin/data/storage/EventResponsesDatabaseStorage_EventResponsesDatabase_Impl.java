package com.daldelin.data.storage;

import java.util.HashMap;
import java.util.HashSet;

import unnamed.ag;
import unnamed.aj;
import unnamed.am;
import unnamed.aq;
import unnamed.w;
import unnamed.EventResponseDaoImpl;
import unnamed.x;

/**
 * Database class for the event_responses table. The CREATE statement, the expected column set and
 * the two hash strings below all describe the same table and are kept in step.
 */
public class EventResponsesDatabaseStorage_EventResponsesDatabase_Impl extends EventResponsesDatabaseStorage.EventResponsesDatabase {

    /**
     * volatile so that a thread seeing a non-null reference also sees the fully built DAO.
     */
    private volatile EventResponsesDatabaseStorage.EventResponsesDao daoInstance;

    @Override
    protected aj a() {
        return new aj(this, "event_responses");
    }

    @Override
    protected x b(ag configuration) {
        am openHelper = new am(configuration, new am.a(1) {

            @Override
            protected void a() {
                if (EventResponsesDatabaseStorage_EventResponsesDatabase_Impl.this.e != null) {
                    int _size = EventResponsesDatabaseStorage_EventResponsesDatabase_Impl.this.e.size();
                    for (int _i = 0; _i < _size; _i++) {
                        EventResponsesDatabaseStorage_EventResponsesDatabase_Impl.this.e.get(_i);
                    }
                }
            }

            @Override
            public void a(w db) {
                // Drops the table, which discards every stored response.
                db.c("DROP TABLE IF EXISTS `event_responses`");
            }

            @Override
            public void b(w db) {
                // The composite PRIMARY KEY(event_id, user_id) allows one row per user per event.
                // Event, owner and user fields are flattened into prefixed columns. Only address,
                // googlePlaceId and the two image URLs may be NULL.
                db.c("CREATE TABLE IF NOT EXISTS `event_responses` (`status` TEXT NOT NULL, `event_id` TEXT NOT NULL, `event_name` TEXT NOT NULL, `event_address` TEXT, `event_googlePlaceId` TEXT, `event_eventTime` INTEGER NOT NULL, `event_owner_id` TEXT NOT NULL, `event_owner_name` TEXT NOT NULL, `event_owner_imageUrl` TEXT, `user_id` TEXT NOT NULL, `user_name` TEXT NOT NULL, `user_imageUrl` TEXT, PRIMARY KEY(`event_id`, `user_id`))");
                db.c("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // This is the same hash literal as the first hash argument passed to the helper
                // below.
                db.c("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"19c8b75fa5753eb9221fa0e1d8ee3713\")");
            }

            @Override
            public void c(w db) {
                EventResponsesDatabaseStorage_EventResponsesDatabase_Impl.this.a_3 = db;
                EventResponsesDatabaseStorage_EventResponsesDatabase_Impl.this.a(db);
                if (EventResponsesDatabaseStorage_EventResponsesDatabase_Impl.this.e != null) {
                    int _size = EventResponsesDatabaseStorage_EventResponsesDatabase_Impl.this.e.size();
                    for (int _i = 0; _i < _size; _i++) {
                        EventResponsesDatabaseStorage_EventResponsesDatabase_Impl.this.e.get(_i);
                    }
                }
            }

            @Override
            protected void d(w db) {
                // Expected schema. The boolean mirrors NOT NULL in the CREATE statement, and the
                // last number is the column's position in the primary key: event_id 1, user_id 2,
                // all others 0. Capacity 12 matches the twelve columns.
                HashMap<String, aq.a> _columnsEventResponseEntity = new HashMap<String, aq.a>(12);
                _columnsEventResponseEntity.put("status", new aq.a("status", "TEXT", true, 0));
                _columnsEventResponseEntity.put("event_id", new aq.a("event_id", "TEXT", true, 1));
                _columnsEventResponseEntity.put("event_name", new aq.a("event_name", "TEXT", true, 0));
                _columnsEventResponseEntity.put("event_address", new aq.a("event_address", "TEXT", false, 0));
                _columnsEventResponseEntity.put("event_googlePlaceId", new aq.a("event_googlePlaceId", "TEXT", false, 0));
                _columnsEventResponseEntity.put("event_eventTime", new aq.a("event_eventTime", "INTEGER", true, 0));
                _columnsEventResponseEntity.put("event_owner_id", new aq.a("event_owner_id", "TEXT", true, 0));
                _columnsEventResponseEntity.put("event_owner_name", new aq.a("event_owner_name", "TEXT", true, 0));
                _columnsEventResponseEntity.put("event_owner_imageUrl", new aq.a("event_owner_imageUrl", "TEXT", false, 0));
                _columnsEventResponseEntity.put("user_id", new aq.a("user_id", "TEXT", true, 2));
                _columnsEventResponseEntity.put("user_name", new aq.a("user_name", "TEXT", true, 0));
                _columnsEventResponseEntity.put("user_imageUrl", new aq.a("user_imageUrl", "TEXT", false, 0));
                HashSet<aq.b> _foreignKeysEventResponseEntity = new HashSet<aq.b>(0);
                HashSet<aq.d> _indicesEventResponseEntity = new HashSet<aq.d>(0);
                aq _infoEventResponseEntity = new aq("event_responses", _columnsEventResponseEntity, _foreignKeysEventResponseEntity, _indicesEventResponseEntity);
                aq _existingEventResponseEntity = aq.a(db, "event_responses");
                // Any difference between the expected and the actual table aborts with an
                // IllegalStateException that shows both. This includes a column's type,
                // nullability or key position.
                if (!_infoEventResponseEntity.equals(_existingEventResponseEntity)) {
                    throw new IllegalStateException("Migration didn't properly handle event_responses(com.daldelin.data.storage.EventResponsesDatabaseStorage.EventResponseEntity).\n Expected:\n" + _infoEventResponseEntity + "\n Found:\n" + _existingEventResponseEntity);
                }
            }
        }, "19c8b75fa5753eb9221fa0e1d8ee3713", "6f3d866a3a129539eaf81ba7ffc1d65c");
        x.b.a config = x.b.a(configuration.b);
        config.b = configuration.c;
        config.c = openHelper;
        return configuration.a.a(config.a());
    }

    @Override
    public EventResponsesDatabaseStorage.EventResponsesDao eventResponsesDao() {
        // Double-checked locking. The unsynchronized read is the fast path, and the second check
        // inside the lock keeps two threads from each creating a DAO.
        if (daoInstance != null) return daoInstance;
        synchronized (this) {
            if (daoInstance == null) daoInstance = new EventResponseDaoImpl(this);
            return daoInstance;
        }
    }
}
