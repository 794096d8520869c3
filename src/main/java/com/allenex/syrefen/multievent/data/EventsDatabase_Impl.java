/*
 * Builds the Room-backed SQLite database that holds a single `events` table. createOpenHelper
 * wraps a RoomOpenHelper delegate that creates, drops, opens and validates that table, then passes
 * the callback to the configured open-helper factory. The invalidation tracker watches the same
 * table, and clearAllTables empties it inside a transaction. getEventsDao lazily builds one DAO
 * and shares it for the life of this instance.
 */
package com.allenex.syrefen.multievent.data;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

public final class EventsDatabase_Impl extends EventsDatabase {
  /**
   * Marked volatile so that the unlocked first read in getEventsDao sees a fully built DAO once
   * another thread has assigned it.
   */
  private volatile EventsDao eventDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The 1 is the schema version. The first hash string passed at the end is the same literal
    // that createAllTables stores in room_master_table, and RoomOpenHelper compares the two to
    // detect a schema that does not match.
    final RoomOpenHelper _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // uuid, theme, registrationState, readyState and hidden are NOT NULL and every other
        // column is nullable. AUTOINCREMENT keeps SQLite from reusing ids of deleted rows.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `events` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `uuid` TEXT NOT NULL, `eventId` INTEGER, `eventPublicId` TEXT, `title` TEXT, `place` TEXT, `description` TEXT, `status` TEXT, `startDate` INTEGER, `endDate` INTEGER, `theme` INTEGER NOT NULL, `color` INTEGER, `iconUrl` TEXT, `backgroundUrl` TEXT, `thumbnailUrl` TEXT, `registrationLink` TEXT, `openButtonTitle` TEXT, `registerButtonTitle` TEXT, `registrationState` INTEGER NOT NULL, `readyState` INTEGER NOT NULL, `hidden` INTEGER NOT NULL)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // The fixed id 42 with INSERT OR REPLACE keeps exactly one identity row, so running this
        // again overwrites the row instead of adding a second one.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '3bfea257060b06e92d948b385c76ff7b')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `events`");
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        // mCallbacks is null when no callbacks were registered, so the loop is skipped.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // The database is stored before the tracker and the user callbacks run, so both already
        // see an open database.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        // Drops any FTS sync triggers before a migration runs. This table has no FTS, so the call
        // only clears leftovers.
        androidx.room.util.DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      protected void validateMigration(SupportSQLiteDatabase _db) {
        final HashMap<String, TableInfo.Column> _columnsEvents = new HashMap<String, TableInfo.Column>(21);
        // The boolean is notNull and the last number is the column's position in the primary key:
        // 1 for id, 0 for every other column. These must match the CREATE statement exactly.
        _columnsEvents.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsEvents.put("uuid", new TableInfo.Column("uuid", "TEXT", true, 0));
        _columnsEvents.put("eventId", new TableInfo.Column("eventId", "INTEGER", false, 0));
        _columnsEvents.put("eventPublicId", new TableInfo.Column("eventPublicId", "TEXT", false, 0));
        _columnsEvents.put("title", new TableInfo.Column("title", "TEXT", false, 0));
        _columnsEvents.put("place", new TableInfo.Column("place", "TEXT", false, 0));
        _columnsEvents.put("description", new TableInfo.Column("description", "TEXT", false, 0));
        _columnsEvents.put("status", new TableInfo.Column("status", "TEXT", false, 0));
        _columnsEvents.put("startDate", new TableInfo.Column("startDate", "INTEGER", false, 0));
        _columnsEvents.put("endDate", new TableInfo.Column("endDate", "INTEGER", false, 0));
        _columnsEvents.put("theme", new TableInfo.Column("theme", "INTEGER", true, 0));
        _columnsEvents.put("color", new TableInfo.Column("color", "INTEGER", false, 0));
        _columnsEvents.put("iconUrl", new TableInfo.Column("iconUrl", "TEXT", false, 0));
        _columnsEvents.put("backgroundUrl", new TableInfo.Column("backgroundUrl", "TEXT", false, 0));
        _columnsEvents.put("thumbnailUrl", new TableInfo.Column("thumbnailUrl", "TEXT", false, 0));
        _columnsEvents.put("registrationLink", new TableInfo.Column("registrationLink", "TEXT", false, 0));
        _columnsEvents.put("openButtonTitle", new TableInfo.Column("openButtonTitle", "TEXT", false, 0));
        _columnsEvents.put("registerButtonTitle", new TableInfo.Column("registerButtonTitle", "TEXT", false, 0));
        _columnsEvents.put("registrationState", new TableInfo.Column("registrationState", "INTEGER", true, 0));
        _columnsEvents.put("readyState", new TableInfo.Column("readyState", "INTEGER", true, 0));
        _columnsEvents.put("hidden", new TableInfo.Column("hidden", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysEvents = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesEvents = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoEvents = new TableInfo("events", _columnsEvents, _foreignKeysEvents, _indicesEvents);
        final TableInfo _existingEvents = TableInfo.read(_db, "events");
        // TableInfo equality covers columns, foreign keys and indices. For example, an events
        // table whose theme column lacks NOT NULL fails here, and the message shows both layouts.
        if (! _infoEvents.equals(_existingEvents)) {
          throw new IllegalStateException("Migration didn't properly handle events(com.allenex.syrefen.multievent.data.Event).\n"
                  + " Expected:\n" + _infoEvents + "\n"
                  + " Found:\n" + _existingEvents);
        }
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }
    }, "3bfea257060b06e92d948b385c76ff7b", "3fee55b60dc29b016d11724a4cadf8b1");
    final SupportSQLiteOpenHelper.Configuration.Builder _sqliteConfigBuilder = SupportSQLiteOpenHelper.Configuration.builder(configuration.context);
    _sqliteConfigBuilder.name(configuration.name);
    _sqliteConfigBuilder.callback(_openCallback);
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = _sqliteConfigBuilder.build();
    // The name and callback go through unchanged, and the factory from the configuration chooses
    // the concrete helper.
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // Listing "events" lets observers of that table be notified of writes. The maps are empty
    // because there are no FTS shadow tables or views.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "events");
  }

  @Override
  public void clearAllTables() {
    // Throws when called on the main thread, because the delete and VACUUM below can block.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `events`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // The full checkpoint folds write-ahead log pages back into the main file. VACUUM is skipped
      // while any transaction is still open, for example when the caller holds an outer
      // transaction that endTransaction does not close, because SQLite refuses VACUUM inside a
      // transaction.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public EventsDao getEventsDao() {
    // This is the fast path without a lock. The second null check inside the lock means two racing
    // threads create only one EventDaoImpl.
    if (eventDao != null) {
      return eventDao;
    } else {
      synchronized(this) {
        if(eventDao == null) {
          eventDao = new EventDaoImpl(this);
        }
        return eventDao;
      }
    }
  }
}
