/*
 * Implements a Room database with one table, auth_history, keyed by event_id, with a profile id
 * and an access time stored as integers. createOpenHelper builds a RoomOpenHelper delegate at
 * schema version 1; the delegate creates, drops and validates that table and forwards create and
 * open events to the registered callbacks. The single DAO is created lazily and then shared, and
 * clearAllTables empties the table and then reclaims space.
 */
package com.allenex.syrefen.auth.data;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

public final class AuthDatabase_Impl extends AuthDatabase {
    /**
     * The field is volatile so the unlocked first check in getAuthHistoryDao sees a DAO that
     * another thread has fully published.
     */
    private volatile AuthHistoryDao _authHistoryDao;

    @Override
    protected InvalidationTracker createInvalidationTracker() {
        // Only auth_history is tracked for change notifications; the two empty maps mean there are
        // no shadow tables and no views.
        return new InvalidationTracker(this, new HashMap<String, String>(0), new HashMap<String, Set<String>>(0), "auth_history");
    }

    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
        // The 1 given to the delegate is the schema version. The two hash strings go to
        // RoomOpenHelper, which checks them against the identity stored in the database when it
        // opens.
        return configuration.sqliteOpenHelperFactory.create(SupportSQLiteOpenHelper.Configuration.builder(configuration.context).name(configuration.name).callback(new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
            @Override
            public void createAllTables(SupportSQLiteDatabase db) {
                db.execSQL("CREATE TABLE IF NOT EXISTS `auth_history` (`event_id` INTEGER NOT NULL, `profile_id` INTEGER NOT NULL, `access_time` INTEGER NOT NULL, PRIMARY KEY(`event_id`))");
                // room_master_table keeps the identity hash written on the next line, so a later
                // open can detect a schema that differs from this one.
                db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'de039a7554917d3c68540f5d01f0f96e')");
            }

            @Override
            public void dropAllTables(SupportSQLiteDatabase db) {
                db.execSQL("DROP TABLE IF EXISTS `auth_history`");
            }

            @Override
            protected void onCreate(SupportSQLiteDatabase db) {
                // mCallbacks may be null when no callbacks were registered, so it is checked
                // before the loop.
                if (AuthDatabase_Impl.this.mCallbacks != null) {
                    int size = AuthDatabase_Impl.this.mCallbacks.size();
                    for (int i = 0; i < size; i++) {
                        AuthDatabase_Impl.this.mCallbacks.get(i).onCreate(db);
                    }
                }
            }

            @Override
            public void onOpen(SupportSQLiteDatabase db) {
                // mDatabase is set before the invalidation tracker is initialised and before user
                // callbacks run, so both of those steps can use the open database.
                AuthDatabase_Impl.this.mDatabase = db;
                AuthDatabase_Impl.this.internalInitInvalidationTracker(db);
                if (AuthDatabase_Impl.this.mCallbacks != null) {
                    int size = AuthDatabase_Impl.this.mCallbacks.size();
                    for (int i = 0; i < size; i++) {
                        AuthDatabase_Impl.this.mCallbacks.get(i).onOpen(db);
                    }
                }
            }

            @Override
            public void onPreMigrate(SupportSQLiteDatabase db) {
                // Removes FTS sync triggers before a migration runs; this schema declares no FTS
                // tables.
                DBUtil.dropFtsSyncTriggers(db);
            }

            @Override
            protected void validateMigration(SupportSQLiteDatabase db) {
                // Describes the expected shape of auth_history: three non-null INTEGER columns,
                // with event_id at primary key position 1 and the others at 0, and no foreign keys
                // or indices.
                HashMap<String, TableInfo.Column> hashMap = new HashMap<>(3);
                hashMap.put("event_id", new TableInfo.Column("event_id", "INTEGER", true, 1));
                hashMap.put("profile_id", new TableInfo.Column("profile_id", "INTEGER", true, 0));
                hashMap.put("access_time", new TableInfo.Column("access_time", "INTEGER", true, 0));
                TableInfo tableInfo = new TableInfo("auth_history", hashMap, new HashSet<TableInfo.ForeignKey>(0), new HashSet<TableInfo.Index>(0));
                // Reads the actual table after migration. Any mismatch with the expected TableInfo
                // throws IllegalStateException carrying both descriptions, which stops the open.
                TableInfo existing = TableInfo.read(db, "auth_history");
                if (!tableInfo.equals(existing)) {
                    StringBuilder sb = new StringBuilder();
                    sb.append("Migration didn't properly handle auth_history(com.allenex.syrefen.auth.data.AuthHistoryItem).\n Expected:\n");
                    sb.append(tableInfo);
                    sb.append("\n Found:\n");
                    sb.append(existing);
                    throw new IllegalStateException(sb.toString());
                }
            }

            @Override
            public void onPostMigrate(SupportSQLiteDatabase db) {
            }
        }, "de039a7554917d3c68540f5d01f0f96e", "411747f9fceca83cfa3222fe9f6f5ebf")).build());
    }

    @Override
    public AuthHistoryDao getAuthHistoryDao() {
        AuthHistoryDao authHistoryDao;
        // This is double-checked locking. The fast path returns an existing DAO without locking,
        // and inside the lock the null check repeats, so two threads racing here create only one
        // AuthHistoryDaoImpl.
        if (this._authHistoryDao != null) {
            return this._authHistoryDao;
        }
        synchronized (this) {
            if (this._authHistoryDao == null) {
                this._authHistoryDao = new AuthHistoryDaoImpl(this);
            }
            authHistoryDao = this._authHistoryDao;
        }
        return authHistoryDao;
    }

    /**
     * Empties the table in one transaction, then checkpoints and vacuums outside it.
     */
    @Override
    public void clearAllTables() {
        // Room throws here when called on the main thread unless main-thread queries were allowed,
        // because the delete, checkpoint and VACUUM all do disk work.
        super.assertNotMainThread();
        final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
        try {
            super.beginTransaction();
            _db.execSQL("DELETE FROM `auth_history`");
            super.setTransactionSuccessful();
        } finally {
            // endTransaction runs even if the delete throws, and it rolls back unless
            // setTransactionSuccessful was reached. The checkpoint then flushes the write-ahead
            // log before VACUUM.
            super.endTransaction();
            _db.query("PRAGMA wal_checkpoint(FULL)").close();
            // VACUUM cannot run inside a transaction, so it is skipped when an outer transaction
            // is still open, for example when this call is nested in one.
            if (!_db.inTransaction()) {
                _db.execSQL("VACUUM");
            }
        }
    }
}
