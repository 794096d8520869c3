/*
 * Room database for polls. It creates the polls and polls_sessions tables, checks them after
 * migration, hands out a single lazily built PollDaoImpl, and lets the invalidation tracker tell
 * that DAO's observables when either table changes. createOpenHelper wires up a delegate whose
 * callbacks Room calls to create, open and validate the schema. onOpen runs before queries, so
 * foreign keys are on and the tracker is set up.
 */
package com.allenex.syrefen.polls.data;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

public final class PollsDatabase_Impl extends PollsDatabase {
    /**
     * volatile so that a DAO published by one thread is fully visible to others reading it outside
     * the lock.
     */
    private volatile PollsDao pollDao;

    @Override
    public PollsDao getPollsDao() {
        // Double-checked locking: the fast path skips the lock once the DAO is built, and the
        // second null check inside the lock stops two threads that both saw null from creating two
        // instances.
        if (pollDao != null) {
            return pollDao;
        }
        synchronized (this) {
            if (pollDao == null) {
                pollDao = new PollDaoImpl(this);
            }
            return pollDao;
        }
    }

    @Override
    public void clearAllTables() {
        super.assertNotMainThread();
        final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
        try {
            _db.execSQL("PRAGMA foreign_keys = FALSE");
            super.beginTransaction();
            _db.execSQL("DELETE FROM `polls`");
            _db.execSQL("DELETE FROM `polls_sessions`");
            super.setTransactionSuccessful();
        } finally {
            // The finally block always ends the transaction and restores foreign keys, even if a
            // delete failed.
            super.endTransaction();
            _db.execSQL("PRAGMA foreign_keys = TRUE");
            // The cursor from the WAL checkpoint is closed straight away. VACUUM runs only when no
            // outer transaction is open, because SQLite refuses VACUUM inside one.
            _db.query("PRAGMA wal_checkpoint(FULL)").close();
            if (!_db.inTransaction()) {
                _db.execSQL("VACUUM");
            }
        }
    }

    @Override
    protected InvalidationTracker createInvalidationTracker() {
        final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
        final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
        // These names must match the tables the DAO passes to its observables, or writes to them
        // would not trigger re-queries.
        return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "polls", "polls_sessions");
    }

    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(final DatabaseConfiguration configuration) {
        // Schema version 1. The strings passed after the delegate are compared with the identity
        // stored in room_master_table to detect a file whose schema does not match this code.
        final RoomOpenHelper _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
            @Override
            public void createAllTables(final SupportSQLiteDatabase _db) {
                _db.execSQL("CREATE TABLE IF NOT EXISTS `polls` (`id` INTEGER NOT NULL, `name` TEXT NOT NULL, `event_id` INTEGER NOT NULL, `status` INTEGER NOT NULL, `updated_date` INTEGER NOT NULL, PRIMARY KEY(`id`))");
                // ON DELETE CASCADE removes a poll's session links when the poll row is deleted,
                // which takes effect only while foreign_keys is on.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `polls_sessions` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `poll_id` INTEGER NOT NULL, `session_id` INTEGER NOT NULL, FOREIGN KEY(`poll_id`) REFERENCES `polls`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )");
                // The poll_id index backs the join in the DAO queries and the cascade lookup.
                _db.execSQL("CREATE  INDEX `index_polls_sessions_poll_id` ON `polls_sessions` (`poll_id`)");
                _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // Records the schema identity under the fixed row id 42, which the open helper
                // reads back on later opens.
                _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '0a195ab5fa8b98252488b635e243c58c')");
            }

            @Override
            public void dropAllTables(final SupportSQLiteDatabase _db) {
                // Drops both tables when Room rebuilds the database destructively.
                _db.execSQL("DROP TABLE IF EXISTS `polls`");
                _db.execSQL("DROP TABLE IF EXISTS `polls_sessions`");
            }

            @Override
            protected void onCreate(final SupportSQLiteDatabase _db) {
                if (PollsDatabase_Impl.this.mCallbacks != null) {
                    for (int _i = 0, _size = PollsDatabase_Impl.this.mCallbacks.size(); _i < _size; _i++) {
                        PollsDatabase_Impl.this.mCallbacks.get(_i).onCreate(_db);
                    }
                }
            }

            @Override
            public void onOpen(final SupportSQLiteDatabase _db) {
                // Order matters: the open database is stored, foreign keys are enabled for this
                // connection, and the invalidation tracker is set up on it, all before user
                // callbacks see the database.
                PollsDatabase_Impl.this.mDatabase = _db;
                _db.execSQL("PRAGMA foreign_keys = ON");
                PollsDatabase_Impl.this.internalInitInvalidationTracker(_db);
                if (PollsDatabase_Impl.this.mCallbacks != null) {
                    for (int _i = 0, _size = PollsDatabase_Impl.this.mCallbacks.size(); _i < _size; _i++) {
                        PollsDatabase_Impl.this.mCallbacks.get(_i).onOpen(_db);
                    }
                }
            }

            @Override
            public void onPostMigrate(final SupportSQLiteDatabase _db) {
            }

            @Override
            public void onPreMigrate(final SupportSQLiteDatabase _db) {
                // Removes full-text-search sync triggers before migrating; this schema declares no
                // such tables.
                DBUtil.dropFtsSyncTriggers(_db);
            }

            @Override
            protected void validateMigration(final SupportSQLiteDatabase _db) {
                // Builds the expected shape of each table and compares it with what TableInfo.read
                // finds in the file; any difference throws IllegalStateException with both
                // descriptions. In Column, the last argument is the primary key position: 1 for id
                // and 0 for the others.
                final HashMap<String, TableInfo.Column> _columnsPolls = new HashMap<String, TableInfo.Column>(5);
                _columnsPolls.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
                _columnsPolls.put("name", new TableInfo.Column("name", "TEXT", true, 0));
                _columnsPolls.put("event_id", new TableInfo.Column("event_id", "INTEGER", true, 0));
                _columnsPolls.put("status", new TableInfo.Column("status", "INTEGER", true, 0));
                _columnsPolls.put("updated_date", new TableInfo.Column("updated_date", "INTEGER", true, 0));
                final HashSet<TableInfo.ForeignKey> _foreignKeysPolls = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesPolls = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoPolls = new TableInfo("polls", _columnsPolls, _foreignKeysPolls, _indicesPolls);
                final TableInfo _existingPolls = TableInfo.read(_db, "polls");
                if (!_infoPolls.equals(_existingPolls)) {
                    throw new IllegalStateException("Migration didn't properly handle polls(com.allenex.syrefen.polls.data.Poll).\n"
                            + " Expected:\n" + _infoPolls + "\n"
                            + " Found:\n" + _existingPolls);
                }
                final HashMap<String, TableInfo.Column> _columnsPollsSessions = new HashMap<String, TableInfo.Column>(3);
                _columnsPollsSessions.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
                _columnsPollsSessions.put("poll_id", new TableInfo.Column("poll_id", "INTEGER", true, 0));
                _columnsPollsSessions.put("session_id", new TableInfo.Column("session_id", "INTEGER", true, 0));
                final HashSet<TableInfo.ForeignKey> _foreignKeysPollsSessions = new HashSet<TableInfo.ForeignKey>(1);
                // poll_id must refer to polls.id with CASCADE on delete and NO ACTION on update,
                // matching the CREATE statement.
                _foreignKeysPollsSessions.add(new TableInfo.ForeignKey("polls", "CASCADE", "NO ACTION", Arrays.asList("poll_id"), Arrays.asList("id")));
                final HashSet<TableInfo.Index> _indicesPollsSessions = new HashSet<TableInfo.Index>(1);
                _indicesPollsSessions.add(new TableInfo.Index("index_polls_sessions_poll_id", false, Arrays.asList("poll_id")));
                final TableInfo _infoPollsSessions = new TableInfo("polls_sessions", _columnsPollsSessions, _foreignKeysPollsSessions, _indicesPollsSessions);
                final TableInfo _existingPollsSessions = TableInfo.read(_db, "polls_sessions");
                if (!_infoPollsSessions.equals(_existingPollsSessions)) {
                    throw new IllegalStateException("Migration didn't properly handle polls_sessions(com.allenex.syrefen.polls.data.PollSession).\n"
                            + " Expected:\n" + _infoPollsSessions + "\n"
                            + " Found:\n" + _existingPollsSessions);
                }
            }
        }, "0a195ab5fa8b98252488b635e243c58c", "e18fe99ddd57bedea81a3fa4a78866be");
        // The open helper is built from the configuration's context and name with the callback
        // above, using whichever factory the configuration supplies.
        final SupportSQLiteOpenHelper.Configuration.Builder _sqliteConfigBuilder = SupportSQLiteOpenHelper.Configuration.builder(configuration.context);
        _sqliteConfigBuilder.name(configuration.name);
        _sqliteConfigBuilder.callback(_openCallback);
        final SupportSQLiteOpenHelper.Configuration _sqliteConfig = _sqliteConfigBuilder.build();
        final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
        return _helper;
    }
}
