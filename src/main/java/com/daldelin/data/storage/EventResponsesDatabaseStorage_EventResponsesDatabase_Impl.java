/*
 * Room implementation of EventResponsesDatabase: it describes the single event_responses table,
 * builds the SQLite open helper that creates and checks that table, and hands out one shared DAO.
 * createOpenHelper wraps a RoomOpenHelper delegate whose callbacks Room drives on first creation,
 * on open and after a migration. onOpen wires the opened database into the invalidation tracker
 * that createInvalidationTracker registers for event_responses, which is how observing queries
 * learn about changes. clearAllTables and eventResponsesDao both work against that same open
 * helper.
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

import unnamed.EventResponseDaoImpl;

public class EventResponsesDatabaseStorage_EventResponsesDatabase_Impl extends EventResponsesDatabaseStorage.EventResponsesDatabase {

    private volatile EventResponsesDatabaseStorage.EventResponsesDao daoInstance;

    @Override
    protected InvalidationTracker createInvalidationTracker() {
        return new InvalidationTracker(this, "event_responses");
    }

    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
        // Schema version 1; the first hash string passed at the end must stay equal to the
        // identity hash that createAllTables writes into room_master_table.
        RoomOpenHelper openHelper = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {

            @Override
            protected void onCreate(SupportSQLiteDatabase db) {
                if (EventResponsesDatabaseStorage_EventResponsesDatabase_Impl.this.mCallbacks != null) {
                    int _size = EventResponsesDatabaseStorage_EventResponsesDatabase_Impl.this.mCallbacks.size();
                    for (int _i = 0; _i < _size; _i++) {
                        EventResponsesDatabaseStorage_EventResponsesDatabase_Impl.this.mCallbacks.get(_i);
                    }
                }
            }

            @Override
            public void dropAllTables(SupportSQLiteDatabase db) {
                // Removes only event_responses; room_master_table is left in place.
                db.execSQL("DROP TABLE IF EXISTS `event_responses`");
            }

            @Override
            public void createAllTables(SupportSQLiteDatabase db) {
                // The event, its owner and the user are flattened into columns prefixed event_,
                // event_owner_ and user_. The composite primary key on event_id and user_id allows
                // at most one row per user per event.
                db.execSQL("CREATE TABLE IF NOT EXISTS `event_responses` (`status` TEXT NOT NULL, `event_id` TEXT NOT NULL, `event_name` TEXT NOT NULL, `event_address` TEXT, `event_googlePlaceId` TEXT, `event_eventTime` INTEGER NOT NULL, `event_owner_id` TEXT NOT NULL, `event_owner_name` TEXT NOT NULL, `event_owner_imageUrl` TEXT, `user_id` TEXT NOT NULL, `user_name` TEXT NOT NULL, `user_imageUrl` TEXT, PRIMARY KEY(`event_id`, `user_id`))");
                db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"19c8b75fa5753eb9221fa0e1d8ee3713\")");
            }

            @Override
            public void onOpen(SupportSQLiteDatabase db) {
                // Keeping the open database in mDatabase and starting the invalidation tracker
                // here is what lets Flowable queries re-run when event_responses changes.
                EventResponsesDatabaseStorage_EventResponsesDatabase_Impl.this.mDatabase = db;
                EventResponsesDatabaseStorage_EventResponsesDatabase_Impl.this.internalInitInvalidationTracker(db);
                if (EventResponsesDatabaseStorage_EventResponsesDatabase_Impl.this.mCallbacks != null) {
                    int _size = EventResponsesDatabaseStorage_EventResponsesDatabase_Impl.this.mCallbacks.size();
                    for (int _i = 0; _i < _size; _i++) {
                        EventResponsesDatabaseStorage_EventResponsesDatabase_Impl.this.mCallbacks.get(_i);
                    }
                }
            }

            @Override
            protected void validateMigration(SupportSQLiteDatabase db) {
                // Expected shape of event_responses: each Column gives the name, SQL type, NOT
                // NULL flag and position in the primary key, where 0 means the column is not part
                // of the key.
                HashMap<String, TableInfo.Column> _columnsEventResponseEntity = new HashMap<String, TableInfo.Column>(12);
                _columnsEventResponseEntity.put("status", new TableInfo.Column("status", "TEXT", true, 0));
                // Primary-key positions 1 for event_id and 2 for user_id match the order of
                // PRIMARY KEY(`event_id`, `user_id`) in createAllTables; swapping them would make
                // validation fail.
                _columnsEventResponseEntity.put("event_id", new TableInfo.Column("event_id", "TEXT", true, 1));
                _columnsEventResponseEntity.put("event_name", new TableInfo.Column("event_name", "TEXT", true, 0));
                _columnsEventResponseEntity.put("event_address", new TableInfo.Column("event_address", "TEXT", false, 0));
                _columnsEventResponseEntity.put("event_googlePlaceId", new TableInfo.Column("event_googlePlaceId", "TEXT", false, 0));
                _columnsEventResponseEntity.put("event_eventTime", new TableInfo.Column("event_eventTime", "INTEGER", true, 0));
                _columnsEventResponseEntity.put("event_owner_id", new TableInfo.Column("event_owner_id", "TEXT", true, 0));
                _columnsEventResponseEntity.put("event_owner_name", new TableInfo.Column("event_owner_name", "TEXT", true, 0));
                _columnsEventResponseEntity.put("event_owner_imageUrl", new TableInfo.Column("event_owner_imageUrl", "TEXT", false, 0));
                _columnsEventResponseEntity.put("user_id", new TableInfo.Column("user_id", "TEXT", true, 2));
                _columnsEventResponseEntity.put("user_name", new TableInfo.Column("user_name", "TEXT", true, 0));
                _columnsEventResponseEntity.put("user_imageUrl", new TableInfo.Column("user_imageUrl", "TEXT", false, 0));
                HashSet<TableInfo.ForeignKey> _foreignKeysEventResponseEntity = new HashSet<TableInfo.ForeignKey>(0);
                HashSet<TableInfo.Index> _indicesEventResponseEntity = new HashSet<TableInfo.Index>(0);
                TableInfo _infoEventResponseEntity = new TableInfo("event_responses", _columnsEventResponseEntity, _foreignKeysEventResponseEntity, _indicesEventResponseEntity);
                // Reads the table as it exists on disk after a migration, so it can be compared
                // with the expected shape.
                TableInfo _existingEventResponseEntity = TableInfo.read(db, "event_responses");
                // Any difference in columns, types, nullability, key order, foreign keys or
                // indices aborts opening, and the message shows both descriptions.
                if (!_infoEventResponseEntity.equals(_existingEventResponseEntity)) {
                    throw new IllegalStateException("Migration didn't properly handle event_responses(com.daldelin.data.storage.EventResponsesDatabaseStorage.EventResponseEntity).\n Expected:\n" + _infoEventResponseEntity + "\n Found:\n" + _existingEventResponseEntity);
                }
            }
        }, "19c8b75fa5753eb9221fa0e1d8ee3713", "6f3d866a3a129539eaf81ba7ffc1d65c");
        // Wraps RoomOpenHelper as the SQLite callback, so the platform helper's create, upgrade
        // and open events flow into the delegate above; the name comes from the builder call in
        // EventResponsesDatabaseStorage.
        SupportSQLiteOpenHelper.Configuration.Builder config = SupportSQLiteOpenHelper.Configuration.builder(configuration.context);
        config.name(configuration.name);
        config.callback(openHelper);
        return configuration.sqliteOpenHelperFactory.create(config.build());
    }

    @Override
    public void clearAllTables() {
        // Room 1.1 declares this method: it empties the table in one transaction.
        super.assertNotMainThread();
        // Taking the writable database first opens it if needed, so the table exists before the
        // delete runs.
        SupportSQLiteDatabase db = super.getOpenHelper().getWritableDatabase();
        super.beginTransaction();
        try {
            db.execSQL("DELETE FROM `event_responses`");
            super.setTransactionSuccessful();
        } finally {
            // If the delete throws, setTransactionSuccessful is skipped, and ending the
            // transaction rolls the delete back.
            super.endTransaction();
        }
    }

    @Override
    public EventResponsesDatabaseStorage.EventResponsesDao eventResponsesDao() {
        // Double-checked locking on the volatile field: the common path skips the lock, and the
        // re-check inside it ensures only one EventResponseDaoImpl is created even when first
        // calls happen at the same time.
        if (daoInstance != null) return daoInstance;
        synchronized (this) {
            if (daoInstance == null) daoInstance = new EventResponseDaoImpl(this);
            return daoInstance;
        }
    }
}
