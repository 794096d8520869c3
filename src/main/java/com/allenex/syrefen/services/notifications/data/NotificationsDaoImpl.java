/*
 * Stores and queries rows of component_recent_changes, each row a pair of id and componentId.
 * insert and delete are Completables that run inside a transaction. countByComponent is a Flowable
 * that re-runs its query whenever the table changes, and findIdsByComponent reads once as a
 * Single. deleteByComponent runs at once on the calling thread. The Rx methods do nothing until
 * subscribed, so the caller chooses the thread through its scheduler.
 */
package com.allenex.syrefen.services.notifications.data;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.RxRoom;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import io.reactivex.Completable;
import io.reactivex.Flowable;
import io.reactivex.Single;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * The Room DAO of NotificationsDao (what Room's annotation processor generates), on the
 * component_recent_changes table.
 */
public final class NotificationsDaoImpl implements NotificationsDao {
    private final RoomDatabase database;

    private final EntityInsertionAdapter<Notification> insertionAdapter;

    private final EntityDeletionOrUpdateAdapter<Notification> deletionAdapter;

    private final SharedSQLiteStatement deleteByComponentStatement;

    public NotificationsDaoImpl(RoomDatabase database) {
        this.database = database;
        this.insertionAdapter = new EntityInsertionAdapter<Notification>(database) {
            @Override
            public void bind(final SupportSQLiteStatement statement, final Notification entity) {
                // Bound in the column order of the INSERT: index 1 is id and index 2 is
                // componentId.
                statement.bindString(1, entity.getId());
                statement.bindString(2, entity.getComponentId());
            }

            @Override
            public String createQuery() {
                // OR ABORT means that inserting a pair already stored violates the composite
                // primary key, and the Completable emits that error.
                return "INSERT OR ABORT INTO `component_recent_changes`(`id`,`componentId`) VALUES (?,?)";
            }
        };
        this.deletionAdapter = new EntityDeletionOrUpdateAdapter<Notification>(database) {
            @Override
            public void bind(final SupportSQLiteStatement statement, final Notification entity) {
                statement.bindString(1, entity.getId());
                statement.bindString(2, entity.getComponentId());
            }

            @Override
            public String createQuery() {
                // Matches on both columns, so only the exact pair is removed. A pair that is not
                // stored deletes nothing and raises no error.
                return "DELETE FROM `component_recent_changes` WHERE `id` = ? AND `componentId` = ?";
            }
        };
        // One compiled statement is kept and handed out through acquire and release, so it is not
        // compiled again on every call.
        this.deleteByComponentStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                return "DELETE FROM component_recent_changes WHERE componentId = ?";
            }
        };
    }

    @Override
    public Completable insert(final Notification notification) {
        return Completable.fromAction(() -> {
            // Without setTransactionSuccessful before endTransaction, the insert would be rolled
            // back.
            database.beginTransaction();
            try {
                insertionAdapter.insert(notification);
                database.setTransactionSuccessful();
            } finally {
                database.endTransaction();
            }
        });
    }

    @Override
    public Flowable<Integer> countByComponent(final String componentId) {
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT COUNT(*) FROM component_recent_changes WHERE componentId = ?", 1);
        _statement.bindString(1, componentId);
        // Naming the table makes the invalidation tracker call the callable again after each write
        // to component_recent_changes, so subscribers get a fresh count. The false means the query
        // runs outside a transaction.
        return RxRoom.createFlowable(database, false, new String[]{"component_recent_changes"}, new Callable<Integer>() {
            @Override
            public Integer call() {
                final Cursor _cursor = DBUtil.query(database, _statement, false);
                try {
                    // COUNT(*) yields one row; the 0 covers a cursor that has none.
                    return _cursor.moveToFirst() ? _cursor.getInt(0) : 0;
                } finally {
                    _cursor.close();
                }
            }

            // The query is reused for every re-run, so it is released only when this callable is
            // finalized.
            @Override
            protected void finalize() {
                _statement.release();
            }
        });
    }

    @Override
    public Completable delete(final Notification notification) {
        return Completable.fromAction(() -> {
            database.beginTransaction();
            try {
                deletionAdapter.handle(notification);
                database.setTransactionSuccessful();
            } finally {
                database.endTransaction();
            }
        });
    }

    @Override
    public void deleteByComponent(final String componentId) {
        // This method is not an Rx method. It throws on the main thread unless main-thread queries
        // are allowed, so callers must already be on a background thread.
        database.assertNotMainThread();
        final SupportSQLiteStatement _stmt = deleteByComponentStatement.acquire();
        database.beginTransaction();
        try {
            _stmt.bindString(1, componentId);
            _stmt.executeUpdateDelete();
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
            // Released after the transaction ends, even when the delete fails, so the shared
            // statement can be acquired again.
            deleteByComponentStatement.release(_stmt);
        }
    }

    @Override
    public Single<List<String>> findIdsByComponent(final String componentId) {
        return Single.fromCallable(() -> {
            // Acquired inside the callable, so each subscription gets its own query and releases
            // it in the finally block.
            final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT id FROM component_recent_changes WHERE componentId = ?", 1);
            _statement.bindString(1, componentId);
            final Cursor _cursor = DBUtil.query(database, _statement, false);
            try {
                // Sized from the row count. An unknown component gives an empty list, not an
                // error.
                final List<String> _result = new ArrayList<String>(_cursor.getCount());
                while (_cursor.moveToNext()) {
                    _result.add(_cursor.getString(0));
                }
                return _result;
            } finally {
                _cursor.close();
                _statement.release();
            }
        });
    }
}
