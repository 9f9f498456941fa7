/*
 * Room database implementation with a single `events` table of event rows (id, name, place, time
 * and owner fields). Room calls createOpenHelper once to build the SQLite helper. The anonymous
 * RoomOpenHelper.Delegate creates the table and Room's master table on first creation, checks the
 * schema after a migration, and on open stores the database and starts the invalidation tracker.
 * clearAllTables empties the table, and removedEventsDao hands out one lazily created DAO that all
 * callers share.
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

import unnamed.RemovedEventDaoImpl;

public class RemovedEventsDatabaseStorage_RemovedEventsDatabase_Impl extends RemovedEventsDatabaseStorage.RemovedEventsDatabase {
    /**
     * Cached DAO. It is volatile so that the unlocked null check in removedEventsDao sees an
     * instance fully published by another thread.
     */
    private volatile RemovedEventsDatabaseStorage.RemovedEventsDao daoInstance;

    @Override
    protected final InvalidationTracker createInvalidationTracker() {
        // Only the events table is observed, so queries on it are told when it changes.
        return new InvalidationTracker(this, "events");
    }

    @Override
    protected final SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
        // The delegate gets schema version 2. The two strings after it are the identity hash, also
        // written into room_master_table, and the legacy hash.
        RoomOpenHelper openHelperDelegate = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(2) {
            @Override
            public final void dropAllTables(SupportSQLiteDatabase db) {
                // Room uses this when it rebuilds the schema from scratch; it drops the only table
                // before createAllTables recreates it.
                db.execSQL("DROP TABLE IF EXISTS `events`");
            }

            @Override
            protected final void onCreate(SupportSQLiteDatabase db) {
                // Registered callbacks are looked up but not notified
                if (RemovedEventsDatabaseStorage_RemovedEventsDatabase_Impl.this.mCallbacks != null) {
                    int size = RemovedEventsDatabaseStorage_RemovedEventsDatabase_Impl.this.mCallbacks.size();

                    int i = 0;
                    while (i < size) {
                        RemovedEventsDatabaseStorage_RemovedEventsDatabase_Impl.this.mCallbacks.get(i);
                        i++;
                    }
                }
            }

            @Override
            public final void createAllTables(SupportSQLiteDatabase db) {
                // Columns must match validateMigration. id is the primary key; address,
                // googlePlaceId and owner_imageUrl may be null; eventTime is stored as INTEGER.
                db.execSQL("CREATE TABLE IF NOT EXISTS `events` (`id` TEXT NOT NULL, `name` TEXT NOT NULL, `address` TEXT, `googlePlaceId` TEXT, `eventTime` INTEGER NOT NULL, `owner_id` TEXT NOT NULL, `owner_name` TEXT NOT NULL, `owner_imageUrl` TEXT, PRIMARY KEY(`id`))");
                db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // The fixed row holds the same identity hash passed to RoomOpenHelper. Room
                // compares the two on open to detect a stored schema that does not match this
                // code.
                db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"21680925b41a33b3b80c77917da77b60\")");
            }

            @Override
            public final void onOpen(SupportSQLiteDatabase db) {
                // Stores the open database on the base class before the invalidation tracker is
                // set up with it.
                RemovedEventsDatabaseStorage_RemovedEventsDatabase_Impl.this.mDatabase = db;
                RemovedEventsDatabaseStorage_RemovedEventsDatabase_Impl.this.internalInitInvalidationTracker(db);
                if (RemovedEventsDatabaseStorage_RemovedEventsDatabase_Impl.this.mCallbacks != null) {
                    int size = RemovedEventsDatabaseStorage_RemovedEventsDatabase_Impl.this.mCallbacks.size();

                    int i = 0;
                    while (i < size) {
                        RemovedEventsDatabaseStorage_RemovedEventsDatabase_Impl.this.mCallbacks.get(i);
                        i++;
                    }
                }
            }

            @Override
            protected final void validateMigration(SupportSQLiteDatabase db) {
                // Expected schema. Each Column holds name, SQL type, not-null flag and primary-key
                // position (1 for id, 0 for every other column).
                HashMap<String, TableInfo.Column> _columnsEvents = new HashMap(8);
                _columnsEvents.put("id", new TableInfo.Column("id", "TEXT", true, 1));
                _columnsEvents.put("name", new TableInfo.Column("name", "TEXT", true, 0));
                _columnsEvents.put("address", new TableInfo.Column("address", "TEXT", false, 0));
                _columnsEvents.put("googlePlaceId", new TableInfo.Column("googlePlaceId", "TEXT", false, 0));
                _columnsEvents.put("eventTime", new TableInfo.Column("eventTime", "INTEGER", true, 0));
                _columnsEvents.put("owner_id", new TableInfo.Column("owner_id", "TEXT", true, 0));
                _columnsEvents.put("owner_name", new TableInfo.Column("owner_name", "TEXT", true, 0));
                _columnsEvents.put("owner_imageUrl", new TableInfo.Column("owner_imageUrl", "TEXT", false, 0));
                TableInfo _infoEvents = new TableInfo("events", _columnsEvents, new HashSet<TableInfo.ForeignKey>(0), new HashSet<TableInfo.Index>(0));
                // Reads the actual table shape from SQLite. Any difference in columns, types,
                // nullability, keys or indices fails the check.
                TableInfo _existingEvents = TableInfo.read(db, "events");
                if (!_infoEvents.equals(_existingEvents)) {
                    StringBuilder stringBuilder = new StringBuilder("Migration didn't properly handle events(com.daldelin.data.storage.EventEntity).\n Expected:\n");
                    stringBuilder.append(_infoEvents);
                    stringBuilder.append("\n Found:\n");
                    stringBuilder.append(_existingEvents);
                    // Throwing stops the open, so a migration that left the table in another shape
                    // is caught at once rather than when a query fails.
                    throw new IllegalStateException(stringBuilder.toString());
                }
            }
        }, "21680925b41a33b3b80c77917da77b60", "d806b07a75fa3dbd333bb91a7300d12e");
        // Wraps the delegate in the platform helper configuration, so the factory's helper routes
        // create, upgrade and open through it.
        SupportSQLiteOpenHelper.Configuration.Builder builder = SupportSQLiteOpenHelper.Configuration.builder(configuration.context);
        builder.name(configuration.name);
        builder.callback(openHelperDelegate);
        return configuration.sqliteOpenHelperFactory.create(builder.build());
    }

    @Override
    public final void clearAllTables() {
        // Room 1.1 declares this method: it empties the table in one transaction.
        super.assertNotMainThread();
        // Callers must be off the main thread, as the assertion enforces, since the delete runs
        // synchronously.
        SupportSQLiteDatabase db = super.getOpenHelper().getWritableDatabase();
        super.beginTransaction();
        try {
            db.execSQL("DELETE FROM `events`");
            super.setTransactionSuccessful();
        } finally {
            // endTransaction always runs; if setTransactionSuccessful was not reached, the delete
            // is rolled back and the rows stay.
            super.endTransaction();
        }
    }

    @Override
    public final RemovedEventsDatabaseStorage.RemovedEventsDao removedEventsDao() {
        // Double-checked locking. The fast path returns the cached DAO without locking, and the
        // second check inside the lock stops two threads from each creating one.
        if (this.daoInstance != null) {
            return this.daoInstance;
        }
        synchronized (this) {
            if (this.daoInstance == null) {
                this.daoInstance = new RemovedEventDaoImpl(this);
            }
            return this.daoInstance;
        }
    }
}
