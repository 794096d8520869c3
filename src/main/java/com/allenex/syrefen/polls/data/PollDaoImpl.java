/*
 * Stores polls and their links to sessions in a Room database and reads them back as Rx streams.
 * Writes go through prepared insert or delete adapters, each wrapped in its own transaction and
 * refused on the main thread. Reads bind event and session ids to a join of polls with
 * polls_sessions and re-emit when either table changes. Status and date values are turned into
 * integer columns by two converter instances that both the write binders and the read mappers
 * share.
 */
package com.allenex.syrefen.polls.data;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.RxRoom;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import androidx.sqlite.db.SupportSQLiteStatement;

import app.data.room.DateConverter;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class PollDaoImpl implements PollsDao {
    /**
     * Shared by every adapter and query; also supplies the transaction and thread checks used by
     * the write methods.
     */
    private final RoomDatabase database;

    private final EntityInsertionAdapter<Poll> pollInsertionAdapter;

    private final EntityInsertionAdapter<PollSession> sessionInsertionAdapter;

    private final EntityDeletionOrUpdateAdapter<Poll> pollDeletionAdapter;

    /**
     * Turns Poll.Status into the integer stored in the status column and back; the same instance
     * serves binding and reading, so both directions agree.
     */
    private final Poll.StatusConverter statusConverter = new Poll.StatusConverter();

    private final DateConverter dateConverter = new DateConverter();

    public PollDaoImpl(RoomDatabase database) {
        this.database = database;
        // Binds the five poll columns in the order of the INSERT column list, and a poll whose id
        // already exists replaces the stored row.
        this.pollInsertionAdapter = new EntityInsertionAdapter<Poll>(database) {
            @Override
            public void bind(final SupportSQLiteStatement statement, final Poll entity) {
                statement.bindLong(1, entity.getId());
                // A null name is bound as SQL NULL rather than passed to bindString.
                if (entity.getName() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, entity.getName());
                }
                statement.bindLong(3, entity.getEventId());
                statement.bindLong(4, statusConverter.toOrdinal(entity.getStatus()));
                // The date converter may return null, which is bound as NULL instead of being
                // unboxed.
                final Long _tmp = dateConverter.dateToLong(entity.getUpdatedDate());
                if (_tmp == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindLong(5, _tmp);
                }
            }

            @Override
            public String createQuery() {
                return "INSERT OR REPLACE INTO `polls`(`id`,`name`,`event_id`,`status`,`updated_date`) VALUES (?,?,?,?,?)";
            }
        };
        this.sessionInsertionAdapter = new EntityInsertionAdapter<PollSession>(database) {
            @Override
            public void bind(final SupportSQLiteStatement statement, final PollSession entity) {
                statement.bindLong(1, entity.getId());
                statement.bindLong(2, entity.getPollId());
                statement.bindLong(3, entity.getSessionId());
            }

            @Override
            public String createQuery() {
                // nullif turns an id of 0 into NULL, so a PollSession with id 0 gets a fresh key
                // from the autoincrement column, while any other id replaces the row with that id.
                return "INSERT OR REPLACE INTO `polls_sessions`(`id`,`poll_id`,`session_id`) VALUES (nullif(?, 0),?,?)";
            }
        };
        // Deletes by primary key only; the other poll fields are not bound.
        this.pollDeletionAdapter = new EntityDeletionOrUpdateAdapter<Poll>(database) {
            @Override
            public void bind(final SupportSQLiteStatement statement, final Poll entity) {
                statement.bindLong(1, entity.getId());
            }

            @Override
            public String createQuery() {
                return "DELETE FROM `polls` WHERE `id` = ?";
            }
        };
        new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                final String _query = "delete from polls where event_id = ?";
                return _query;
            }
        };
    }

    @Override
    public void insert(final Iterable<Poll> items) {
        // Blocking database work is rejected on the main thread before the transaction starts.
        database.assertNotMainThread();
        database.beginTransaction();
        try {
            pollInsertionAdapter.insert(items);
            database.setTransactionSuccessful();
        } finally {
            // endTransaction in finally commits only if setTransactionSuccessful was reached, so
            // an exception from any single item rolls back the whole batch.
            database.endTransaction();
        }
    }

    @Override
    public void delete(final Iterable<Poll> polls) {
        database.assertNotMainThread();
        database.beginTransaction();
        try {
            // handleMultiple binds and runs the DELETE once per poll in the iterable.
            pollDeletionAdapter.handleMultiple(polls);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    @Override
    public void insertSessions(final Iterable<PollSession> items) {
        database.assertNotMainThread();
        database.beginTransaction();
        try {
            sessionInsertionAdapter.insert(items);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    @Override
    public void runInTransaction(final Function1<? super PollsDao, Unit> body) {
        // Unlike the other writers, this method does not assert the thread. The interface's
        // default implementation runs between beginTransaction and endTransaction, so an exception
        // escaping it skips setTransactionSuccessful and rolls back.
        database.beginTransaction();
        try {
            PollsDao.DefaultImpls.runInTransaction(this, body);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    @Override
    public Observable<List<Poll>> getPolls(final long event, final long session) {
        // Returns only polls linked to the given session. Rows sort by the stored status integer,
        // then by name in upper case, so with equal status "beta" and "Alpha" come out as Alpha
        // then beta.
        final String _sql = "select polls.id, name, event_id, status, updated_date from polls inner join polls_sessions on polls.id = polls_sessions.poll_id where event_id = ? and session_id = ? order by status asc, upper(name)";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
        _statement.bindLong(1, event);
        _statement.bindLong(2, session);
        // The table names passed here decide invalidation: a write to polls or polls_sessions
        // makes the observable run call again and emit a fresh list.
        return RxRoom.createObservable(database, false, new String[]{"polls", "polls_sessions"}, new Callable<List<Poll>>() {
            @Override
            public List<Poll> call() {
                final Cursor _cursor = DBUtil.query(database, _statement, false);
                try {
                    // Columns are looked up by name once, outside the loop, and a missing column
                    // throws instead of returning -1.
                    final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                    final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
                    final int _cursorIndexOfEventId = CursorUtil.getColumnIndexOrThrow(_cursor, "event_id");
                    final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
                    final int _cursorIndexOfUpdatedDate = CursorUtil.getColumnIndexOrThrow(_cursor, "updated_date");
                    // Sized from the row count so the list does not grow while filling; an empty
                    // result gives an empty list.
                    final List<Poll> _result = new ArrayList<Poll>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        final Poll _item;
                        final long _tmpId;
                        _tmpId = _cursor.getLong(_cursorIndexOfId);
                        final String _tmpName;
                        _tmpName = _cursor.getString(_cursorIndexOfName);
                        final long _tmpEventId;
                        _tmpEventId = _cursor.getLong(_cursorIndexOfEventId);
                        final Poll.Status _tmpStatus;
                        final int _tmp;
                        _tmp = _cursor.getInt(_cursorIndexOfStatus);
                        _tmpStatus = statusConverter.fromOrdinal(_tmp);
                        final Long _tmp_1;
                        // updated_date is checked for NULL first, so a NULL reaches the converter
                        // as null rather than as a number.
                        if (_cursor.isNull(_cursorIndexOfUpdatedDate)) {
                            _tmp_1 = null;
                        } else {
                            _tmp_1 = _cursor.getLong(_cursorIndexOfUpdatedDate);
                        }
                        final Date _tmpUpdatedDate;
                        _tmpUpdatedDate = dateConverter.longToDate(_tmp_1);
                        _item = new Poll(_tmpId, _tmpName, _tmpEventId, _tmpStatus, _tmpUpdatedDate);
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    _cursor.close();
                }
            }

            // The acquired query is reused for every re-run of call, so it is released back to
            // Room only when the callable is garbage collected.
            @Override
            protected void finalize() {
                _statement.release();
            }
        });
    }

    @Override
    public Observable<Integer> countPolls(final long event, final long session) {
        final String _sql = "select count(*) from polls inner join polls_sessions on polls.id = polls_sessions.poll_id where event_id = ? and session_id = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
        _statement.bindLong(1, event);
        _statement.bindLong(2, session);
        // Emits the number of polls linked to the session, re-counted whenever either table
        // changes.
        return RxRoom.createObservable(database, false, new String[]{"polls", "polls_sessions"}, new Callable<Integer>() {
            @Override
            public Integer call() {
                final Cursor _cursor = DBUtil.query(database, _statement, false);
                try {
                    final Integer _result;
                    // count(*) yields one row, so the first row's column 0 holds the count, for
                    // example 3 when three polls match.
                    if (_cursor.moveToFirst()) {
                        final Integer _tmp;
                        if (_cursor.isNull(0)) {
                            _tmp = null;
                        } else {
                            _tmp = _cursor.getInt(0);
                        }
                        _result = _tmp;
                    } else {
                        _result = null;
                    }
                    return _result;
                } finally {
                    _cursor.close();
                }
            }

            @Override
            protected void finalize() {
                _statement.release();
            }
        });
    }
}
