/*
 * Builds and opens the SQLite database that holds the single component_recent_changes table, and
 * hands out its DAO. createOpenHelper supplies a delegate that creates or drops the table, stores
 * the schema's identity hash, and checks the table's layout after a migration.
 * createInvalidationTracker names the table, so observed queries re-run after writes. The DAO is
 * built lazily, once per database object.
 */
package com.allenex.syrefen.services.notifications.data;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

/**
 * The Room database of NotificationsDatabase (what Room's annotation processor generates): one table,
 * component_recent_changes, keyed by id and componentId.
 */
public final class NotificationsDatabase_Impl extends NotificationsDatabase {
    /**
     * Volatile, so the unlocked read in notificationsDao sees a DAO fully built by another thread.
     */
    private volatile NotificationsDao notificationsDao;

    @Override
    public NotificationsDao notificationsDao() {
        // Fast path without the lock once the DAO is set; the second check inside the lock keeps
        // two threads from building two DAOs.
        if (notificationsDao != null) {
            return notificationsDao;
        }
        synchronized (this) {
            if (notificationsDao == null) {
                notificationsDao = new NotificationsDaoImpl(this);
            }
            return notificationsDao;
        }
    }

    @Override
    public void clearAllTables() {
        super.assertNotMainThread();
        final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
        try {
            super.beginTransaction();
            // Deletes every row but keeps the table.
            _db.execSQL("DELETE FROM `component_recent_changes`");
            super.setTransactionSuccessful();
        } finally {
            super.endTransaction();
        }
    }

    @Override
    protected InvalidationTracker createInvalidationTracker() {
        final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
        final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
        // No shadow tables or views, so only component_recent_changes is tracked, the table that
        // the count Flowable observes.
        return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "component_recent_changes");
    }

    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(final DatabaseConfiguration configuration) {
        // Delegate(1) is the schema version. The two hashes passed after the delegate are compared
        // with the hash stored in the file, so that a file with a different layout is detected.
        final RoomOpenHelper _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
            @Override
            public void createAllTables(final SupportSQLiteDatabase _db) {
                // The composite primary key makes each pair of id and componentId unique, which is
                // why the DAO's insert of a stored pair aborts.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `component_recent_changes` (`id` TEXT NOT NULL, `componentId` TEXT NOT NULL, PRIMARY KEY(`id`, `componentId`))");
                _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // Records the identity hash, so a later open can compare it with the hash the
                // helper expects.
                _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '95a97a31a85a38dbf8a8c6c4f99bf153')");
            }

            @Override
            public void dropAllTables(final SupportSQLiteDatabase _db) {
                _db.execSQL("DROP TABLE IF EXISTS `component_recent_changes`");
            }

            @Override
            protected void onCreate(final SupportSQLiteDatabase _db) {
                if (NotificationsDatabase_Impl.this.mCallbacks != null) {
                    for (int _i = 0, _size = NotificationsDatabase_Impl.this.mCallbacks.size(); _i < _size; _i++) {
                        NotificationsDatabase_Impl.this.mCallbacks.get(_i).onCreate(_db);
                    }
                }
            }

            @Override
            public void onOpen(final SupportSQLiteDatabase _db) {
                // mDatabase is set before the invalidation tracker starts and before the callbacks
                // run, so all of them can use the open database.
                NotificationsDatabase_Impl.this.mDatabase = _db;
                NotificationsDatabase_Impl.this.internalInitInvalidationTracker(_db);
                if (NotificationsDatabase_Impl.this.mCallbacks != null) {
                    for (int _i = 0, _size = NotificationsDatabase_Impl.this.mCallbacks.size(); _i < _size; _i++) {
                        NotificationsDatabase_Impl.this.mCallbacks.get(_i).onOpen(_db);
                    }
                }
            }

            @Override
            public void onPostMigrate(final SupportSQLiteDatabase _db) {
            }

            @Override
            public void onPreMigrate(final SupportSQLiteDatabase _db) {
                DBUtil.dropFtsSyncTriggers(_db);
            }

            @Override
            protected void validateMigration(final SupportSQLiteDatabase _db) {
                // Expected layout: both columns are TEXT NOT NULL. The last argument is the
                // position in the primary key, with id first and componentId second.
                final HashMap<String, TableInfo.Column> _columns = new HashMap<String, TableInfo.Column>(2);
                _columns.put("id", new TableInfo.Column("id", "TEXT", true, 1));
                _columns.put("componentId", new TableInfo.Column("componentId", "TEXT", true, 2));
                final TableInfo _info = new TableInfo("component_recent_changes", _columns, new HashSet<TableInfo.ForeignKey>(0), new HashSet<TableInfo.Index>(0));
                final TableInfo _existing = TableInfo.read(_db, "component_recent_changes");
                // Any difference, such as a missing column or another key order, stops the open,
                // and the message shows both layouts.
                if (!_info.equals(_existing)) {
                    throw new IllegalStateException("Migration didn't properly handle component_recent_changes(com.allenex.syrefen.services.notifications.data.Notification).\n"
                            + " Expected:\n" + _info + "\n"
                            + " Found:\n" + _existing);
                }
            }
        }, "95a97a31a85a38dbf8a8c6c4f99bf153", "95a97a31a85a38dbf8a8c6c4f99bf153");
        final SupportSQLiteOpenHelper.Configuration.Builder _sqliteConfigBuilder = SupportSQLiteOpenHelper.Configuration.builder(configuration.context);
        _sqliteConfigBuilder.name(configuration.name);
        _sqliteConfigBuilder.callback(_openCallback);
        return configuration.sqliteOpenHelperFactory.create(_sqliteConfigBuilder.build());
    }
}
