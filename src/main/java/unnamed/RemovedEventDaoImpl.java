/*
 * Inserts, observes and clears event entities in a table named events, using the same eight-column
 * layout as NewEventDaoImpl with the owner flattened into owner_ columns. Writes run synchronously
 * in a transaction that rolls back if the statement throws. observeAll returns a Flowable that
 * re-reads the whole table whenever Room invalidates events. Whether these rows are shared with
 * NewEventDaoImpl depends on whether both are built with the same RoomDatabase.
 */
package unnamed;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.arch.persistence.room.RxRoom;
import android.arch.persistence.room.SharedSQLiteStatement;
import android.database.Cursor;

import com.daldelin.data.storage.RemovedEventsDatabaseStorage;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import io.reactivex.Flowable;

public final class RemovedEventDaoImpl implements RemovedEventsDatabaseStorage.RemovedEventsDao {
    /**
     * Used directly by insert and deleteAll, and by the observeAll callable each time it runs.
     */
    final RoomDatabase database;
    /**
     * Compiled INSERT OR REPLACE with its eight-parameter binder.
     */
    private final EntityInsertionAdapter insertAdapter;
    /**
     * Shared statement that deleteAll acquires and releases.
     */
    private final SharedSQLiteStatement deleteAllStatement;

    public RemovedEventDaoImpl(RoomDatabase roomDatabase) {
        database = roomDatabase;
        insertAdapter = new EntityInsertionAdapter<EventEntity>(roomDatabase) {
            @Override
            public final String createQuery() {
                // OR REPLACE turns a uniqueness conflict into an overwrite of the existing row;
                // the parameter order follows this column list.
                return "INSERT OR REPLACE INTO `events`(`id`,`name`,`address`,`googlePlaceId`,`eventTime`,`owner_id`,`owner_name`,`owner_imageUrl`) VALUES (?,?,?,?,?,?,?,?)";
            }

            @Override
            public final void bind(SupportSQLiteStatement statement, EventEntity value) {
                if (value.id == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, value.id);
                }

                if (value.name == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, value.name);
                }

                if (value.address == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, value.address);
                }

                if (value.googlePlaceId == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, value.googlePlaceId);
                }
                // The primitive eventTime is always bound, so this path never stores it as NULL.
                statement.bindLong(5, value.eventTime);

                UserEntity owner = value.owner;
                if (owner != null) {
                    if (owner.id == null) {
                        statement.bindNull(6);
                    } else {
                        statement.bindString(6, owner.id);
                    }

                    if (owner.name == null) {
                        statement.bindNull(7);
                    } else {
                        statement.bindString(7, owner.name);
                    }

                    if (owner.imageUrl == null) {
                        statement.bindNull(8);
                    } else {
                        statement.bindString(8, owner.imageUrl);
                    }

                } else {
                    // A null owner becomes three NULL columns, which observeAll maps back to a
                    // null owner.
                    statement.bindNull(6);
                    statement.bindNull(7);
                    statement.bindNull(8);
                }
            }
        };
        deleteAllStatement = new SharedSQLiteStatement(roomDatabase) {
            @Override
            public final String createQuery() {
                // With no WHERE clause, this clears the entire events table in the database this
                // DAO was built with.
                return "DELETE from events";
            }
        };
    }

    @Override
    public final Flowable<List<EventEntity>> observeAll() {
        // A zero-argument pooled query, reused by every re-run of the Flowable.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM events", 0);
        // Emits on first subscription and again after each committed change to events.
        return RxRoom.createFlowable(database, new String[]{"events"}, new Callable<List<EventEntity>>() {
            @Override
            public final List<EventEntity> call() {
                return this.readEvents();
            }

            @Override
            protected final void finalize() {
                _statement.release();
            }

            private List<EventEntity> readEvents() {
                Cursor _cursor = database.query(_statement);

                List<EventEntity> _result;
                try {
                    // Column positions are resolved by name on each run; a missing column throws
                    // before any row is read.
                    int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
                    int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
                    int _cursorIndexOfAddress = _cursor.getColumnIndexOrThrow("address");
                    int _cursorIndexOfGooglePlaceId = _cursor.getColumnIndexOrThrow("googlePlaceId");
                    int _cursorIndexOfEventTime = _cursor.getColumnIndexOrThrow("eventTime");
                    int _cursorIndexOfOwnerID = _cursor.getColumnIndexOrThrow("owner_id");
                    int _cursorIndexOfOwnerName = _cursor.getColumnIndexOrThrow("owner_name");
                    int _cursorIndexOfOwnerImageUrl = _cursor.getColumnIndexOrThrow("owner_imageUrl");
                    _result = new ArrayList<>(_cursor.getCount());

                    while (_cursor.moveToNext()) {
                        String _tmpId = _cursor.getString(_cursorIndexOfId);
                        String _tmpName = _cursor.getString(_cursorIndexOfName);
                        String _tmpAddress = _cursor.getString(_cursorIndexOfAddress);
                        String _tmpGooglePlaceId = _cursor.getString(_cursorIndexOfGooglePlaceId);
                        long _tmpEventTime = _cursor.getLong(_cursorIndexOfEventTime);
                        UserEntity _tmpOwner;
                        // The owner becomes null only when all three owner columns are NULL, so a
                        // single non-NULL column yields a UserEntity with the other fields null.
                        if (!(_cursor.isNull(_cursorIndexOfOwnerID) &&
                                _cursor.isNull(_cursorIndexOfOwnerName) &&
                                _cursor.isNull(_cursorIndexOfOwnerImageUrl))) {
                            String _tmpOwnerId = _cursor.getString(_cursorIndexOfOwnerID);
                            String _tmpOwnerName = _cursor.getString(_cursorIndexOfOwnerName);
                            String _tmpOwnerImageUrl = _cursor.getString(_cursorIndexOfOwnerImageUrl);
                            _tmpOwner = new UserEntity(_tmpOwnerId, _tmpOwnerName, _tmpOwnerImageUrl);
                        } else {
                            _tmpOwner = null;
                        }
                        _result.add(new EventEntity(_tmpId, _tmpOwner, _tmpName, _tmpAddress, _tmpGooglePlaceId, _tmpEventTime));
                    }
                } finally {
                    // Closed in finally even if a row fails to map.
                    _cursor.close();
                }
                return _result;
            }
        });
    }

    @Override
    public final void insert(EventEntity event) {
        // If the adapter insert throws, setTransactionSuccessful is skipped, so the insert is
        // rolled back and the exception is rethrown.
        this.database.beginTransaction();
        try {
            insertAdapter.insert(event);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    @Override
    public final void deleteAll() {
        // Released after endTransaction in finally, so the statement returns to Room on both
        // commit and rollback.
        final SupportSQLiteStatement _stmt = deleteAllStatement.acquire();
        database.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
            deleteAllStatement.release(_stmt);
        }
    }
}
