/*
 * Room implementation of NewEventsDatabase: it defines the events table, with one column per event
 * field and flattened owner columns, builds the open helper that creates and validates it, and
 * returns one shared DAO. createOpenHelper hands Room a RoomOpenHelper delegate at schema version
 * 2, whose callbacks run on creation, on open and after a migration. onOpen connects the opened
 * database to the invalidation tracker registered for events, so observing queries re-run when
 * rows change. clearAllTables and newEventsDao work on that same helper.
 */
package com.daldelin.data.storage;

import android.arch.persistence.db.SupportSQLiteDatabase;
import android.arch.persistence.db.SupportSQLiteOpenHelper;
import android.arch.persistence.room.DatabaseConfiguration;
import android.arch.persistence.room.InvalidationTracker;
import android.arch.persistence.room.RoomOpenHelper;
import android.arch.persistence.room.util.TableInfo;

import java.util.HashMap;
import java.util.HashSet;

import unnamed.NewEventDaoImpl;

public class NewEventsDatabaseStorage_NewEventsDatabase_Impl extends NewEventsDatabaseStorage.NewEventsDatabase {

    private volatile NewEventsDatabaseStorage.NewEventsDao daoInstance;

    @Override
    protected InvalidationTracker createInvalidationTracker() {
        return new InvalidationTracker(this, "events");
    }

    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
        // Schema version 2; the first hash string at the end must stay equal to the identity hash
        // that createAllTables writes into room_master_table.
        RoomOpenHelper openHelper = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(2) {

            @Override
            protected void onCreate(SupportSQLiteDatabase db) {
                if (NewEventsDatabaseStorage_NewEventsDatabase_Impl.this.mCallbacks != null) {
                    int _size = NewEventsDatabaseStorage_NewEventsDatabase_Impl.this.mCallbacks.size();
                    for (int _i = 0; _i < _size; _i++) {
                        NewEventsDatabaseStorage_NewEventsDatabase_Impl.this.mCallbacks.get(_i);
                    }
                }
            }

            @Override
            public void dropAllTables(SupportSQLiteDatabase db) {
                // Removes only events; room_master_table is left in place.
                db.execSQL("DROP TABLE IF EXISTS `events`");
            }

            @Override
            public void createAllTables(SupportSQLiteDatabase db) {
                // id alone is the primary key, so the table holds at most one row per event id;
                // the owner's data is flattened into columns prefixed owner_.
                db.execSQL("CREATE TABLE IF NOT EXISTS `events` (`id` TEXT NOT NULL, `name` TEXT NOT NULL, `address` TEXT, `googlePlaceId` TEXT, `eventTime` INTEGER NOT NULL, `owner_id` TEXT NOT NULL, `owner_name` TEXT NOT NULL, `owner_imageUrl` TEXT, PRIMARY KEY(`id`))");
                db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"21680925b41a33b3b80c77917da77b60\")");
            }

            @Override
            public void onOpen(SupportSQLiteDatabase db) {
                // Storing the open database and starting the invalidation tracker lets Flowable
                // queries on events re-run after writes.
                NewEventsDatabaseStorage_NewEventsDatabase_Impl.this.mDatabase = db;
                NewEventsDatabaseStorage_NewEventsDatabase_Impl.this.internalInitInvalidationTracker(db);
                if (NewEventsDatabaseStorage_NewEventsDatabase_Impl.this.mCallbacks != null) {
                    int _size = NewEventsDatabaseStorage_NewEventsDatabase_Impl.this.mCallbacks.size();
                    for (int _i = 0; _i < _size; _i++) {
                        NewEventsDatabaseStorage_NewEventsDatabase_Impl.this.mCallbacks.get(_i);
                    }
                }
            }

            @Override
            protected void validateMigration(SupportSQLiteDatabase db) {
                // Expected shape of events: each Column lists the name, SQL type, NOT NULL flag
                // and primary-key position, where 0 means the column is outside the key.
                HashMap<String, TableInfo.Column> _columnsEventEntity = new HashMap<String, TableInfo.Column>(8);
                // id has position 1 and no other column has a key position, which matches PRIMARY
                // KEY(`id`).
                _columnsEventEntity.put("id", new TableInfo.Column("id", "TEXT", true, 1));
                _columnsEventEntity.put("name", new TableInfo.Column("name", "TEXT", true, 0));
                _columnsEventEntity.put("address", new TableInfo.Column("address", "TEXT", false, 0));
                _columnsEventEntity.put("googlePlaceId", new TableInfo.Column("googlePlaceId", "TEXT", false, 0));
                // eventTime is a NOT NULL INTEGER; it is the value that deleteOlderThan compares
                // against its cutoff.
                _columnsEventEntity.put("eventTime", new TableInfo.Column("eventTime", "INTEGER", true, 0));
                _columnsEventEntity.put("owner_id", new TableInfo.Column("owner_id", "TEXT", true, 0));
                _columnsEventEntity.put("owner_name", new TableInfo.Column("owner_name", "TEXT", true, 0));
                _columnsEventEntity.put("owner_imageUrl", new TableInfo.Column("owner_imageUrl", "TEXT", false, 0));
                HashSet<TableInfo.ForeignKey> _foreignKeysEventEntity = new HashSet<TableInfo.ForeignKey>(0);
                HashSet<TableInfo.Index> _indicesEventEntity = new HashSet<TableInfo.Index>(0);
                TableInfo _infoEventEntity = new TableInfo("events", _columnsEventEntity, _foreignKeysEventEntity, _indicesEventEntity);
                // Reads the table as found on disk after a migration, for comparison with the
                // expected shape.
                TableInfo _existingEventEntity = TableInfo.read(db, "events");
                // A mismatch in columns, types, nullability, keys, foreign keys or indices stops
                // the open, and the message shows both descriptions.
                if (!_infoEventEntity.equals(_existingEventEntity)) {
                    throw new IllegalStateException("Migration didn't properly handle events(com.daldelin.data.storage.EventEntity).\n Expected:\n" + _infoEventEntity + "\n Found:\n" + _existingEventEntity);
                }
            }
        }, "21680925b41a33b3b80c77917da77b60", "d806b07a75fa3dbd333bb91a7300d12e");
        // The SQLite callback is the RoomOpenHelper, so create, upgrade and open events from the
        // platform helper reach the delegate; the name comes from the builder call in
        // NewEventsDatabaseStorage.
        SupportSQLiteOpenHelper.Configuration.Builder config = SupportSQLiteOpenHelper.Configuration.builder(configuration.context);
        config.name(configuration.name);
        config.callback(openHelper);
        return configuration.sqliteOpenHelperFactory.create(config.build());
    }

    @Override
    public void clearAllTables() {
        // Room 1.1 declares this method: it empties the table in one transaction.
        super.assertNotMainThread();
        // Getting the writable database opens it first if needed, so the table exists before the
        // delete.
        SupportSQLiteDatabase db = super.getOpenHelper().getWritableDatabase();
        super.beginTransaction();
        try {
            db.execSQL("DELETE FROM `events`");
            super.setTransactionSuccessful();
        } finally {
            // If the delete throws, the transaction is never marked successful, and ending it
            // rolls the delete back.
            super.endTransaction();
        }
    }

    @Override
    public NewEventsDatabaseStorage.NewEventsDao newEventsDao() {
        // Double-checked locking: a volatile read first, then a re-check under the
        // lock, so only one DAO is created.
        if (daoInstance != null) return daoInstance;
        synchronized (this) {
            if (daoInstance == null) daoInstance = new NewEventDaoImpl(this);
            return daoInstance;
        }
    }
}
