/*
 * Implements AuthHistoryDao on Room: it inserts and deletes auth_history rows and looks up the
 * most recently accessed event id. Each operation is wrapped in an RxJava Completable or Maybe, so
 * no SQL runs until something subscribes. The insert and delete statements are built once in the
 * constructor and reused across calls, and both writes run inside a transaction that commits only
 * after setTransactionSuccessful.
 */
package com.allenex.syrefen.auth.data;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import app.data.room.DateConverter;

import io.reactivex.Completable;
import io.reactivex.Maybe;

import java.util.concurrent.Callable;

public final class AuthHistoryDaoImpl implements AuthHistoryDao {
    /**
     * Converts the access time of an AuthHistoryItem to a nullable long for binding.
     */
    private final DateConverter converter = new DateConverter();
    private final SharedSQLiteStatement deleteAdapter;
    private final RoomDatabase database;
    private final EntityInsertionAdapter insertionAdapter;

    public AuthHistoryDaoImpl(RoomDatabase database2) {
        this.database = database2;
        this.insertionAdapter = new EntityInsertionAdapter<AuthHistoryItem>(database2) {
            @Override
            public String createQuery() {
                // INSERT OR REPLACE replaces any row with the same event_id, so each event keeps
                // at most one history entry, holding the latest profile and time.
                return "INSERT OR REPLACE INTO `auth_history`(`event_id`,`profile_id`,`access_time`) VALUES (?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, AuthHistoryItem value) {
                stmt.bindLong(1, value.getEventId());
                stmt.bindLong(2, value.getProfileId());
                // When the converter yields null, NULL is bound. The schema shown declares
                // access_time NOT NULL, so that insert fails and the Completable signals an error.
                Long l = AuthHistoryDaoImpl.this.converter.dateToLong(value.getAccessTime());
                if (l == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindLong(3, l.longValue());
                }
            }
        };
        this.deleteAdapter = new SharedSQLiteStatement(database2) {
            @Override
            public String createQuery() {
                return "delete from auth_history where event_id = ?";
            }
        };
    }

    @Override
    public Completable insert(final AuthHistoryItem item) {
        return Completable.fromCallable(new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                // The insert and its commit share one transaction. If insert throws,
                // endTransaction rolls back and the exception reaches the subscriber as an error.
                AuthHistoryDaoImpl.this.database.beginTransaction();
                try {
                    AuthHistoryDaoImpl.this.insertionAdapter.insert(item);
                    AuthHistoryDaoImpl.this.database.setTransactionSuccessful();
                    return null;
                } finally {
                    AuthHistoryDaoImpl.this.database.endTransaction();
                }
            }
        });
    }

    @Override
    public Completable deleteEvent(final long eventId) {
        return Completable.fromCallable(new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                // acquire hands out the shared compiled statement, and it is released in finally
                // so the next call can reuse it. Rebinding eventId on each call replaces the
                // previous argument.
                SupportSQLiteStatement acquire = AuthHistoryDaoImpl.this.deleteAdapter.acquire();
                acquire.bindLong(1, eventId);
                AuthHistoryDaoImpl.this.database.beginTransaction();
                try {
                    // Deleting an event_id that has no row changes nothing and still completes
                    // normally.
                    acquire.executeUpdateDelete();
                    AuthHistoryDaoImpl.this.database.setTransactionSuccessful();
                    return null;
                } finally {
                    AuthHistoryDaoImpl.this.database.endTransaction();
                    AuthHistoryDaoImpl.this.deleteAdapter.release(acquire);
                }
            }
        });
    }

    @Override
    public Maybe<Long> getEventIds() {
        // The event_id with the latest access_time. Zero bound arguments.
        final RoomSQLiteQuery acquire = RoomSQLiteQuery.acquire("select event_id from auth_history order by access_time desc limit 1", 0);
        return Maybe.fromCallable(new Callable<Long>() {
            @Override
            protected void finalize() {
                acquire.release();
            }

            @Override
            public Long call() throws Exception {
                Long l = null;
                // Passing false means the cursor is read directly rather than copied into memory
                // first.
                Cursor _cursor = DBUtil.query(AuthHistoryDaoImpl.this.database, acquire, false);
                try {
                    // For rows (event 5 at time 100) and (event 7 at time 200), the query returns
                    // 7. An empty table or a NULL event_id leaves l null, and Maybe.fromCallable
                    // then completes without emitting a value.
                    if (_cursor.moveToFirst() && !_cursor.isNull(0)) {
                        l = Long.valueOf(_cursor.getLong(0));
                    }
                    return l;
                } finally {
                    _cursor.close();
                }
            }
        });
    }
}
