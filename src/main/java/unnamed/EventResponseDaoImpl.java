/*
 * Persists event-response entities in the event_responses table through Room and reads them back.
 * Each response's nested event, that event's owner and the responding user are flattened into
 * twelve prefixed columns. insert and deleteAll run synchronously inside a database transaction
 * that commits only if the statement finishes without throwing. Reads are lazy: observeAll returns
 * a Flowable that re-runs its query whenever Room invalidates event_responses, while findByEventId
 * returns a Single that queries once per subscription. Both readers use the same column mapping as
 * the insert binder, so a schema change must touch createQuery, bind and both readers together.
 */
package unnamed;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.arch.persistence.room.RxRoom;
import android.arch.persistence.room.SharedSQLiteStatement;
import android.database.Cursor;

import com.daldelin.data.storage.EventResponsesDatabaseStorage;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import io.reactivex.Flowable;
import io.reactivex.Single;

public final class EventResponseDaoImpl implements EventResponsesDatabaseStorage.EventResponsesDao {
    /**
     * Shared by every method and by the anonymous callables, which query it only when a subscriber
     * runs them, not when observeAll or findByEventId is called.
     */
    final RoomDatabase database;
    /**
     * Holds the compiled INSERT OR REPLACE and the binder that flattens one EventResponseEntity
     * into its twelve parameters; used only from insert.
     */
    private final EntityInsertionAdapter insertAdapter;
    /**
     * Room compiles this DELETE once and hands it out through acquire and release, so each caller
     * must release it even when the delete fails.
     */
    private final SharedSQLiteStatement deleteAllStatement;

    public EventResponseDaoImpl(RoomDatabase roomDatabase) {
        database = roomDatabase;
        insertAdapter = new EntityInsertionAdapter<EventResponsesDatabaseStorage.EventResponseEntity>(roomDatabase) {
            @Override
            public final String createQuery() {
                // OR REPLACE means a row that breaks a uniqueness constraint of the table replaces
                // the old row instead of failing, so inserting the same response twice overwrites
                // it. Placeholder positions 1 to 12 follow this column list and are the indexes
                // bind uses.
                return "INSERT OR REPLACE INTO `event_responses`(`status`,`event_id`,`event_name`,`event_address`,`event_googlePlaceId`,`event_eventTime`,`event_owner_id`,`event_owner_name`,`event_owner_imageUrl`,`user_id`,`user_name`,`user_imageUrl`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public final void bind(SupportSQLiteStatement statement, EventResponsesDatabaseStorage.EventResponseEntity value) {
                // Parameters are 1-based: status is 1, the event block takes 2 to 9 and the user
                // block takes 10 to 12. Each nullable string goes through bindNull instead of
                // bindString when it is null.
                if (value.status == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, value.status);
                }

                // The nested event is flattened with an event_ prefix, and its owner sits inside
                // it with event_owner_, so the owner's columns are only written from a non-null
                // event.
                EventEntity event = value.event;
                if (event != null) {
                    if (event.id == null) {
                        statement.bindNull(2);
                    } else {
                        statement.bindString(2, event.id);
                    }

                    if (event.name == null) {
                        statement.bindNull(3);
                    } else {
                        statement.bindString(3, event.name);
                    }

                    if (event.address == null) {
                        statement.bindNull(4);
                    } else {
                        statement.bindString(4, event.address);
                    }

                    if (event.googlePlaceId == null) {
                        statement.bindNull(5);
                    } else {
                        statement.bindString(5, event.googlePlaceId);
                    }

                    // eventTime is a primitive long, so any non-null event writes a non-NULL
                    // event_eventTime, even when every string field of the event is null; the
                    // readers rely on this to rebuild such an event as an object rather than null.
                    statement.bindLong(6, event.eventTime);
                    UserEntity owner = event.owner;
                    if (owner != null) {
                        if (owner.id == null) {
                            statement.bindNull(7);
                        } else {
                            statement.bindString(7, owner.id);
                        }

                        if (owner.name == null) {
                            statement.bindNull(8);
                        } else {
                            statement.bindString(8, owner.name);
                        }

                        if (owner.imageUrl == null) {
                            statement.bindNull(9);
                        } else {
                            statement.bindString(9, owner.imageUrl);
                        }
                    } else {
                        // A missing owner stores NULL in all three owner columns, which the
                        // readers turn back into a null owner.
                        statement.bindNull(7);
                        statement.bindNull(8);
                        statement.bindNull(9);
                    }
                } else {
                    // A missing event stores NULL in all eight event columns, including
                    // event_eventTime at index 6 and the owner columns; this all-NULL pattern is
                    // the only one the readers map back to a null event.
                    statement.bindNull(2);
                    statement.bindNull(3);
                    statement.bindNull(4);
                    statement.bindNull(5);
                    statement.bindNull(6);
                    statement.bindNull(7);
                    statement.bindNull(8);
                    statement.bindNull(9);
                }

                // The responding user is flattened into the user_ columns 10 to 12, with the same
                // null handling as the owner.
                UserEntity user = value.user;
                if (user != null) {
                    if (user.id == null) {
                        statement.bindNull(10);
                    } else {
                        statement.bindString(10, user.id);
                    }

                    if (user.name == null) {
                        statement.bindNull(11);
                    } else {
                        statement.bindString(11, user.name);
                    }

                    if (user.imageUrl == null) {
                        statement.bindNull(12);
                    } else {
                        statement.bindString(12, user.imageUrl);
                    }
                } else {
                    statement.bindNull(10);
                    statement.bindNull(11);
                    statement.bindNull(12);
                }
            }
        };
        deleteAllStatement = new SharedSQLiteStatement(roomDatabase) {
            @Override
            public final String createQuery() {
                // Has no WHERE clause, so every response row is removed; an already empty table
                // simply updates zero rows.
                return "DELETE from event_responses";
            }
        };
    }

    @Override
    public final void insert(EventResponsesDatabaseStorage.EventResponseEntity value) {
        // If insertAdapter.insert throws, setTransactionSuccessful is skipped and endTransaction
        // rolls the insert back, and the exception still reaches the caller.
        database.beginTransaction();
        try {
            insertAdapter.insert(value);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    @Override
    public final void deleteAll() {
        // The statement is acquired before the transaction opens and released in the finally block
        // after endTransaction, so it returns to Room whether the delete commits or rolls back.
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

    @Override
    public final Flowable<List<EventResponsesDatabaseStorage.EventResponseEntity>> observeAll() {
        // A pooled query with zero bound arguments. It is released only when the callable below is
        // finalized, because the Flowable reuses it on every re-run.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM event_responses", 0);
        // Room runs the callable once for the first subscription and again after each committed
        // change to event_responses, pushing a fresh full list each time; changes to other tables
        // never trigger a re-read.
        return RxRoom.createFlowable(database, new String[]{"event_responses"}, new Callable<List<EventResponsesDatabaseStorage.EventResponseEntity>>() {
            @Override
            public final List<EventResponsesDatabaseStorage.EventResponseEntity> call() {
                return this.readEventResponses();
            }

            // Returns the pooled query only when the garbage collector finalizes this callable,
            // which can be long after the last emission.
            @Override
            protected final void finalize() {
                _statement.release();
            }

            private List<EventResponsesDatabaseStorage.EventResponseEntity> readEventResponses() {
                // Each run opens a new cursor over the same bound query; the finally block below
                // closes it even when mapping a row throws.
                Cursor _cursor = database.query(_statement);
                List<EventResponsesDatabaseStorage.EventResponseEntity> _result;
                try {
                    // Column positions are resolved by name once per run, not per row.
                    // getColumnIndexOrThrow throws IllegalArgumentException if a column is
                    // missing, failing the run before any row is read.
                    int _cursorIndexOfStatus = _cursor.getColumnIndexOrThrow("status");
                    int _cursorIndexOfEventID = _cursor.getColumnIndexOrThrow("event_id");
                    int _cursorIndexOfEventName = _cursor.getColumnIndexOrThrow("event_name");
                    int _cursorIndexOfAddress = _cursor.getColumnIndexOrThrow("event_address");
                    int _cursorIndexOfGooglePlaceId = _cursor.getColumnIndexOrThrow("event_googlePlaceId");
                    int _cursorIndexOfEventTime = _cursor.getColumnIndexOrThrow("event_eventTime");
                    int _cursorIndexOfEventOwnerID = _cursor.getColumnIndexOrThrow("event_owner_id");
                    int _cursorIndexOfEventOwnerName = _cursor.getColumnIndexOrThrow("event_owner_name");
                    int _cursorIndexOfEventOwnerImageUrl = _cursor.getColumnIndexOrThrow("event_owner_imageUrl");
                    int _cursorIndexOfUserID = _cursor.getColumnIndexOrThrow("user_id");
                    int _cursorIndexOfUserName = _cursor.getColumnIndexOrThrow("user_name");
                    int _cursorIndexOfUserImageUrl = _cursor.getColumnIndexOrThrow("user_imageUrl");
                    // The list is presized to the row count, so an empty table yields an empty
                    // list, never null.
                    _result = new ArrayList<>(_cursor.getCount());

                    while (_cursor.moveToNext()) {
                        String _tmpStatus = _cursor.getString(_cursorIndexOfStatus);
                        EventEntity _tmpEvent;
                        // The event is rebuilt unless all eight event columns are NULL. For
                        // example, a row with NULL id, name, address, place id and owner columns
                        // but event_eventTime 0 still yields an EventEntity with those nulls and
                        // time 0, matching how bind writes a non-null event that has empty fields.
                        if (!(_cursor.isNull(_cursorIndexOfEventID)
                                && _cursor.isNull(_cursorIndexOfEventName)
                                && _cursor.isNull(_cursorIndexOfAddress)
                                && _cursor.isNull(_cursorIndexOfGooglePlaceId)
                                && _cursor.isNull(_cursorIndexOfEventTime)
                                && _cursor.isNull(_cursorIndexOfEventOwnerID)
                                && _cursor.isNull(_cursorIndexOfEventOwnerName)
                                && _cursor.isNull(_cursorIndexOfEventOwnerImageUrl))) {
                            String _tmpEventId = _cursor.getString(_cursorIndexOfEventID);
                            String _tmpEventName = _cursor.getString(_cursorIndexOfEventName);
                            String _tmpEventAddress = _cursor.getString(_cursorIndexOfAddress);
                            String _tmpEventGooglePlaceId = _cursor.getString(_cursorIndexOfGooglePlaceId);
                            long _tmpEventTime = _cursor.getLong(_cursorIndexOfEventTime);
                            UserEntity _tmpEventOwner;
                            // Inside a present event, the owner becomes null only when its three
                            // columns are all NULL; a single non-NULL column, such as only
                            // event_owner_name, produces a UserEntity with a null id and image
                            // URL.
                            if (!(_cursor.isNull(_cursorIndexOfEventOwnerID)
                                    && _cursor.isNull(_cursorIndexOfEventOwnerName)
                                    && _cursor.isNull(_cursorIndexOfEventOwnerImageUrl))) {
                                String _tmpOwnerId = _cursor.getString(_cursorIndexOfEventOwnerID);
                                String _tmpOwnerName = _cursor.getString(_cursorIndexOfEventOwnerName);
                                String _tmpOwnerImageUrl = _cursor.getString(_cursorIndexOfEventOwnerImageUrl);
                                _tmpEventOwner = new UserEntity(_tmpOwnerId, _tmpOwnerName, _tmpOwnerImageUrl);
                            } else {
                                _tmpEventOwner = null;
                            }

                            _tmpEvent = new EventEntity(_tmpEventId, _tmpEventOwner, _tmpEventName, _tmpEventAddress, _tmpEventGooglePlaceId, _tmpEventTime);
                        } else {
                            _tmpEvent = null;
                        }
                        UserEntity _tmpUser;
                        // The user block is checked on its own, so a row can yield a null event
                        // with a non-null user, or the reverse.
                        if (!(_cursor.isNull(_cursorIndexOfUserID)
                                && _cursor.isNull(_cursorIndexOfUserName)
                                && _cursor.isNull(_cursorIndexOfUserImageUrl))) {
                            String _tmpUserId = _cursor.getString(_cursorIndexOfUserID);
                            String _tmpUserName = _cursor.getString(_cursorIndexOfUserName);
                            String _tmpUserImageUrl = _cursor.getString(_cursorIndexOfUserImageUrl);
                            _tmpUser = new UserEntity(_tmpUserId, _tmpUserName, _tmpUserImageUrl);
                        } else {
                            _tmpUser = null;
                        }

                        // The constructor order is event, user, status, which differs from the
                        // column order of status, then the event_ columns, then the user_ columns.
                        _result.add(new EventResponsesDatabaseStorage.EventResponseEntity(_tmpEvent, _tmpUser, _tmpStatus));
                    }
                } finally {
                    _cursor.close();
                }

                return _result;
            }
        });
    }

    @Override
    public final Single<List<EventResponsesDatabaseStorage.EventResponseEntity>> findByEventId(String id) {
        // The id is bound when findByEventId is called, not when the Single is subscribed, so
        // every later subscription reuses that same id.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM event_responses where \"event_id\"=?", 1);
        // A null id binds SQL NULL, and event_id = NULL is never true in SQL, so the lookup
        // returns an empty list, even for rows whose event_id is NULL.
        if (id == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindString(1, id);
        }

        // fromCallable runs the query on each subscription, on whatever scheduler the caller
        // subscribes on, and emits once; unlike observeAll it does not watch the table for later
        // changes.
        return Single.fromCallable(new Callable<List<EventResponsesDatabaseStorage.EventResponseEntity>>() {
            @Override
            public final List<EventResponsesDatabaseStorage.EventResponseEntity> call() {
                return this.readEventResponses();
            }

            // As in observeAll, the bound query goes back to Room's pool only when this callable
            // is garbage collected.
            @Override
            protected final void finalize() {
                _statement.release();
            }

            // Uses the same row mapping as the observeAll reader, including the all-NULL checks
            // for event, owner and user, so a change to one must be copied to the other.
            private List<EventResponsesDatabaseStorage.EventResponseEntity> readEventResponses() {
                Cursor _cursor = database.query(_statement);
                List<EventResponsesDatabaseStorage.EventResponseEntity> _result;
                try {
                    int _cursorIndexOfStatus = _cursor.getColumnIndexOrThrow("status");
                    int _cursorIndexOfEventID = _cursor.getColumnIndexOrThrow("event_id");
                    int _cursorIndexOfEventName = _cursor.getColumnIndexOrThrow("event_name");
                    int _cursorIndexOfAddress = _cursor.getColumnIndexOrThrow("event_address");
                    int _cursorIndexOfGooglePlaceId = _cursor.getColumnIndexOrThrow("event_googlePlaceId");
                    int _cursorIndexOfEventTime = _cursor.getColumnIndexOrThrow("event_eventTime");
                    int _cursorIndexOfEventOwnerID = _cursor.getColumnIndexOrThrow("event_owner_id");
                    int _cursorIndexOfEventOwnerName = _cursor.getColumnIndexOrThrow("event_owner_name");
                    int _cursorIndexOfEventOwnerImageUrl = _cursor.getColumnIndexOrThrow("event_owner_imageUrl");
                    int _cursorIndexOfUserID = _cursor.getColumnIndexOrThrow("user_id");
                    int _cursorIndexOfUserName = _cursor.getColumnIndexOrThrow("user_name");
                    int _cursorIndexOfUserImageUrl = _cursor.getColumnIndexOrThrow("user_imageUrl");
                    _result = new ArrayList<>(_cursor.getCount());

                    while (_cursor.moveToNext()) {
                        String _tmpStatus = _cursor.getString(_cursorIndexOfStatus);
                        EventEntity _tmpEvent;
                        if (!(_cursor.isNull(_cursorIndexOfEventID)
                                && _cursor.isNull(_cursorIndexOfEventName)
                                && _cursor.isNull(_cursorIndexOfAddress)
                                && _cursor.isNull(_cursorIndexOfGooglePlaceId)
                                && _cursor.isNull(_cursorIndexOfEventTime)
                                && _cursor.isNull(_cursorIndexOfEventOwnerID)
                                && _cursor.isNull(_cursorIndexOfEventOwnerName)
                                && _cursor.isNull(_cursorIndexOfEventOwnerImageUrl))) {
                            String _tmpEventId = _cursor.getString(_cursorIndexOfEventID);
                            String _tmpEventName = _cursor.getString(_cursorIndexOfEventName);
                            String _tmpEventAddress = _cursor.getString(_cursorIndexOfAddress);
                            String _tmpEventGooglePlaceId = _cursor.getString(_cursorIndexOfGooglePlaceId);
                            long _tmpEventTime = _cursor.getLong(_cursorIndexOfEventTime);
                            UserEntity _tmpEventOwner;
                            if (!(_cursor.isNull(_cursorIndexOfEventOwnerID)
                                    && _cursor.isNull(_cursorIndexOfEventOwnerName)
                                    && _cursor.isNull(_cursorIndexOfEventOwnerImageUrl))) {
                                String _tmpOwnerId = _cursor.getString(_cursorIndexOfEventOwnerID);
                                String _tmpOwnerName = _cursor.getString(_cursorIndexOfEventOwnerName);
                                String _tmpOwnerImageUrl = _cursor.getString(_cursorIndexOfEventOwnerImageUrl);
                                _tmpEventOwner = new UserEntity(_tmpOwnerId, _tmpOwnerName, _tmpOwnerImageUrl);
                            } else {
                                _tmpEventOwner = null;
                            }

                            _tmpEvent = new EventEntity(_tmpEventId, _tmpEventOwner, _tmpEventName, _tmpEventAddress, _tmpEventGooglePlaceId, _tmpEventTime);
                        } else {
                            _tmpEvent = null;
                        }
                        UserEntity _tmpUser;
                        if (!(_cursor.isNull(_cursorIndexOfUserID)
                                && _cursor.isNull(_cursorIndexOfUserName)
                                && _cursor.isNull(_cursorIndexOfUserImageUrl))) {
                            String _tmpUserId = _cursor.getString(_cursorIndexOfUserID);
                            String _tmpUserName = _cursor.getString(_cursorIndexOfUserName);
                            String _tmpUserImageUrl = _cursor.getString(_cursorIndexOfUserImageUrl);
                            _tmpUser = new UserEntity(_tmpUserId, _tmpUserName, _tmpUserImageUrl);
                        } else {
                            _tmpUser = null;
                        }

                        _result.add(new EventResponsesDatabaseStorage.EventResponseEntity(_tmpEvent, _tmpUser, _tmpStatus));
                    }
                } finally {
                    _cursor.close();
                }

                return _result;
            }
        });
    }
}
