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

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class PollDaoImpl implements PollsDao {
    private final RoomDatabase database;

    private final EntityInsertionAdapter<Poll> pollInsertionAdapter;

    private final EntityInsertionAdapter<PollSession> sessionInsertionAdapter;

    private final EntityDeletionOrUpdateAdapter<Poll> pollDeletionAdapter;

    private final Poll.StatusConverter statusConverter = new Poll.StatusConverter();

    private final j.c.b.a.a.b dateConverter = new j.c.b.a.a.b();

    public PollDaoImpl(RoomDatabase database) {
        this.database = database;
        this.pollInsertionAdapter = new EntityInsertionAdapter<Poll>(database) {
            @Override
            public void bind(final g.r.a.f_2 statement, final Poll entity) {
                // Column indexes are one-based and follow the order of the columns in the INSERT
                // statement below.
                statement.a(1, entity.getId());
                // A null name is bound as SQL NULL, which the NOT NULL column rejects on insert.
                if (entity.getName() == null) {
                    statement.a(2);
                } else {
                    statement.a(2, entity.getName());
                }
                statement.a(3, entity.getEventId());
                // Status is stored as an ordinal, so reordering Poll.Status constants changes the
                // meaning of rows already saved.
                statement.a(4, statusConverter.toOrdinal(entity.getStatus()));
                final Long _tmp = dateConverter.a(entity.getUpdatedDate());
                if (_tmp == null) {
                    statement.a(5);
                } else {
                    statement.a(5, _tmp);
                }
            }

            @Override
            public String c() {
                // OR REPLACE makes inserting an existing id overwrite that poll rather than fail.
                return "INSERT OR REPLACE INTO `polls`(`id`,`name`,`event_id`,`status`,`updated_date`) VALUES (?,?,?,?,?)";
            }
        };
        this.sessionInsertionAdapter = new EntityInsertionAdapter<PollSession>(database) {
            @Override
            public void bind(final g.r.a.f_2 statement, final PollSession entity) {
                statement.a(1, entity.getId());
                statement.a(2, entity.getPollId());
                statement.a(3, entity.getSessionId());
            }

            @Override
            public String c() {
                // nullif turns an id of 0 into NULL, so SQLite assigns a new autoincrement id for
                // unsaved sessions.
                return "INSERT OR REPLACE INTO `polls_sessions`(`id`,`poll_id`,`session_id`) VALUES (nullif(?, 0),?,?)";
            }
        };
        this.pollDeletionAdapter = new EntityDeletionOrUpdateAdapter<Poll>(database) {
            @Override
            public void bind(final g.r.a.f_2 statement, final Poll entity) {
                statement.a(1, entity.getId());
            }

            @Override
            public String c() {
                return "DELETE FROM `polls` WHERE `id` = ?";
            }
        };
        // This statement is built but never stored, so nothing here runs it.
        new SharedSQLiteStatement(database) {
            @Override
            public String c() {
                final String _query = "delete from polls where event_id = ?";
                return _query;
            }
        };
    }

    @Override
    public void insert(final Iterable<Poll> items) {
        // Each write runs in one transaction, so a failure partway rolls back the whole batch;
        // commit is marked only after every item succeeds.
        database.b();
        database.c();
        try {
            pollInsertionAdapter.insert(items);
            database.m();
        } finally {
            // Ending in finally closes the transaction on exceptions too, rolling back when it was
            // not marked successful.
            database.e();
        }
    }

    @Override
    public void delete(final Iterable<Poll> polls) {
        database.b();
        database.c();
        try {
            pollDeletionAdapter.handleMultiple(polls);
            database.m();
        } finally {
            database.e();
        }
    }

    @Override
    public void insertSessions(final Iterable<PollSession> items) {
        database.b();
        database.c();
        try {
            sessionInsertionAdapter.insert(items);
            database.m();
        } finally {
            database.e();
        }
    }

    /**
     * The body runs inside a single transaction and commits only if it returns without throwing.
     */
    @Override
    public void runInTransaction(final Function1<? super PollsDao, Unit> body) {
        database.c();
        try {
            PollsDao.DefaultImpls.runInTransaction(this, body);
            database.m();
        } finally {
            database.e();
        }
    }

    @Override
    public io.reactivex.n_2<List<Poll>> getPolls(final long event, final long session) {
        // Results sort by status ordinal first, then by name ignoring case; a poll linked twice to
        // the same session appears twice.
        final String _sql = "select polls.id, name, event_id, status, updated_date from polls inner join polls_sessions on polls.id = polls_sessions.poll_id where event_id = ? and session_id = ? order by status asc, upper(name)";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
        _statement.bindLong(1, event);
        _statement.bindLong(2, session);
        // The query re-runs whenever either joined table changes.
        return RxRoom.b(database, false, new String[]{"polls", "polls_sessions"}, new Callable<List<Poll>>() {
            @Override
            public List<Poll> call() {
                final Cursor _cursor = DBUtil.query(database, _statement, false);
                try {
                    final int _cursorIndexOfId = CursorUtil.a(_cursor, "id");
                    final int _cursorIndexOfName = CursorUtil.a(_cursor, "name");
                    final int _cursorIndexOfEventId = CursorUtil.a(_cursor, "event_id");
                    final int _cursorIndexOfStatus = CursorUtil.a(_cursor, "status");
                    final int _cursorIndexOfUpdatedDate = CursorUtil.a(_cursor, "updated_date");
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
                        // Stored ordinals are turned back into statuses; this relies on the enum
                        // order matching what was written.
                        _tmpStatus = statusConverter.fromOrdinal(_tmp);
                        final Long _tmp_1;
                        // A NULL date is passed to the converter as null instead of being read as
                        // 0.
                        if (_cursor.isNull(_cursorIndexOfUpdatedDate)) {
                            _tmp_1 = null;
                        } else {
                            _tmp_1 = _cursor.getLong(_cursorIndexOfUpdatedDate);
                        }
                        final Date _tmpUpdatedDate;
                        _tmpUpdatedDate = dateConverter.a(_tmp_1);
                        _item = new Poll(_tmpId, _tmpName, _tmpEventId, _tmpStatus, _tmpUpdatedDate);
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    _cursor.close();
                }
            }

            @Override
            protected void finalize() {
                // The pooled statement is released only when the callable is garbage collected.
                _statement.a();
            }
        });
    }

    @Override
    public io.reactivex.n_2<Integer> countPolls(final long event, final long session) {
        final String _sql = "select count(*) from polls inner join polls_sessions on polls.id = polls_sessions.poll_id where event_id = ? and session_id = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
        _statement.bindLong(1, event);
        _statement.bindLong(2, session);
        return RxRoom.b(database, false, new String[]{"polls", "polls_sessions"}, new Callable<Integer>() {
            @Override
            public Integer call() {
                final Cursor _cursor = DBUtil.query(database, _statement, false);
                try {
                    final Integer _result;
                    // count(*) always returns one row, so the null branches are defensive and the
                    // result is normally 0 or more.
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
                _statement.a();
            }
        });
    }
}
