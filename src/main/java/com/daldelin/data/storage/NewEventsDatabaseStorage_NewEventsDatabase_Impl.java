package com.daldelin.data.storage;

import java.util.HashMap;
import java.util.HashSet;

import unnamed.ag;
import unnamed.aj;
import unnamed.am;
import unnamed.aq;
import unnamed.w;
import unnamed.NewEventDaoImpl;
import unnamed.x;

/**
 * Database class for the events table. The CREATE statement, the expected columns and the hash
 * strings below are kept in step.
 */
public class NewEventsDatabaseStorage_NewEventsDatabase_Impl extends NewEventsDatabaseStorage.NewEventsDatabase {

    private volatile NewEventsDatabaseStorage.NewEventsDao daoInstance;

    @Override
    protected aj a() {
        return new aj(this, "events");
    }

    @Override
    protected x b(ag configuration) {
        am openHelper = new am(configuration, new am.a(2) {

            @Override
            protected void a() {
                if (NewEventsDatabaseStorage_NewEventsDatabase_Impl.this.e != null) {
                    int _size = NewEventsDatabaseStorage_NewEventsDatabase_Impl.this.e.size();
                    for (int _i = 0; _i < _size; _i++) {
                        NewEventsDatabaseStorage_NewEventsDatabase_Impl.this.e.get(_i);
                    }
                }
            }

            @Override
            public void a(w db) {
                // Drops the events table with all its rows.
                db.c("DROP TABLE IF EXISTS `events`");
            }

            @Override
            public void b(w db) {
                // id alone is the primary key, so the table holds one row per event id. Owner
                // fields are flattened into owner_-prefixed columns. Only address, googlePlaceId
                // and owner_imageUrl allow NULL.
                db.c("CREATE TABLE IF NOT EXISTS `events` (`id` TEXT NOT NULL, `name` TEXT NOT NULL, `address` TEXT, `googlePlaceId` TEXT, `eventTime` INTEGER NOT NULL, `owner_id` TEXT NOT NULL, `owner_name` TEXT NOT NULL, `owner_imageUrl` TEXT, PRIMARY KEY(`id`))");
                db.c("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // This is the same hash literal as the first hash argument passed to the helper
                // below.
                db.c("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"21680925b41a33b3b80c77917da77b60\")");
            }

            @Override
            public void c(w db) {
                NewEventsDatabaseStorage_NewEventsDatabase_Impl.this.a_3 = db;
                NewEventsDatabaseStorage_NewEventsDatabase_Impl.this.a(db);
                if (NewEventsDatabaseStorage_NewEventsDatabase_Impl.this.e != null) {
                    int _size = NewEventsDatabaseStorage_NewEventsDatabase_Impl.this.e.size();
                    for (int _i = 0; _i < _size; _i++) {
                        NewEventsDatabaseStorage_NewEventsDatabase_Impl.this.e.get(_i);
                    }
                }
            }

            @Override
            protected void d(w db) {
                // Expected schema for events. true marks a NOT NULL column, and the trailing
                // number is the primary-key position, which is 1 only for id. Capacity 8 matches
                // the eight columns.
                HashMap<String, aq.a> _columnsEventEntity = new HashMap<String, aq.a>(8);
                _columnsEventEntity.put("id", new aq.a("id", "TEXT", true, 1));
                _columnsEventEntity.put("name", new aq.a("name", "TEXT", true, 0));
                _columnsEventEntity.put("address", new aq.a("address", "TEXT", false, 0));
                _columnsEventEntity.put("googlePlaceId", new aq.a("googlePlaceId", "TEXT", false, 0));
                _columnsEventEntity.put("eventTime", new aq.a("eventTime", "INTEGER", true, 0));
                _columnsEventEntity.put("owner_id", new aq.a("owner_id", "TEXT", true, 0));
                _columnsEventEntity.put("owner_name", new aq.a("owner_name", "TEXT", true, 0));
                _columnsEventEntity.put("owner_imageUrl", new aq.a("owner_imageUrl", "TEXT", false, 0));
                HashSet<aq.b> _foreignKeysEventEntity = new HashSet<aq.b>(0);
                HashSet<aq.d> _indicesEventEntity = new HashSet<aq.d>(0);
                aq _infoEventEntity = new aq("events", _columnsEventEntity, _foreignKeysEventEntity, _indicesEventEntity);
                aq _existingEventEntity = aq.a(db, "events");
                // If the actual table differs from this description in any column, opening fails
                // with an IllegalStateException that lists the expected and found schemas.
                if (!_infoEventEntity.equals(_existingEventEntity)) {
                    throw new IllegalStateException("Migration didn't properly handle events(com.daldelin.data.storage.EventEntity).\n Expected:\n" + _infoEventEntity + "\n Found:\n" + _existingEventEntity);
                }
            }
        }, "21680925b41a33b3b80c77917da77b60", "d806b07a75fa3dbd333bb91a7300d12e");
        x.b.a config = x.b.a(configuration.b);
        config.b = configuration.c;
        config.c = openHelper;
        return configuration.a.a(config.a());
    }

    @Override
    public NewEventsDatabaseStorage.NewEventsDao newEventsDao() {
        // Same double-checked locking as above: a volatile read first, then a re-check under the
        // lock, so only one DAO is created.
        if (daoInstance != null) return daoInstance;
        synchronized (this) {
            if (daoInstance == null) daoInstance = new NewEventDaoImpl(this);
            return daoInstance;
        }
    }
}
