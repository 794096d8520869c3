/*
 * Provides the Room database for meetings data: it builds and opens four SQLite tables (meetings,
 * time settings, local locations and theme hints), checks an existing schema against the expected
 * one after a migration, and hands out DAO objects. Each DAO getter creates its object lazily on
 * first use and then returns the same instance. The open helper built in createOpenHelper runs
 * createAllTables on a fresh file, runs validateMigration after migrations, and calls onOpen each
 * time the database opens. onOpen stores the handle and starts the invalidation tracker that
 * watches the four tables also listed in createInvalidationTracker and cleared by clearAllTables.
 */
package com.allenex.syrefen.meetings.data;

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

public final class MeetingsDatabase_Impl extends MeetingsDatabase {
  /**
   * Volatile so that a DAO published by one thread inside the synchronized block is seen fully
   * built by other threads that take the unsynchronized fast path.
   */
  private volatile MeetingDao _meetingDao;

  private volatile MeetingLocationDao _locationDao;

  private volatile ThemeHintDao _themeHintDao;

  private volatile MeetingsTimeSettingsDao _timeSettingsDao;

  @Override
  public MeetingDao getMeetingDao() {
    // Double-checked locking: the first null test skips the lock once the DAO exists, and the
    // second test under the lock stops two racing threads from each building a MeetingDao2.
    if (_meetingDao != null) {
      return _meetingDao;
    } else {
      synchronized(this) {
        if(_meetingDao == null) {
          // The DAO receives this database so that its queries run through the same open helper
          // and invalidation tracker.
          _meetingDao = new MeetingDao2(this);
        }
        return _meetingDao;
      }
    }
  }

  @Override
  public MeetingLocationDao getLocationDao() {
    // Same lazy, locked, single-instance pattern as getMeetingDao, here for the location DAO.
    if (_locationDao != null) {
      return _locationDao;
    } else {
      synchronized(this) {
        if(_locationDao == null) {
          _locationDao = new MeetingLocationDao2(this);
        }
        return _locationDao;
      }
    }
  }

  @Override
  public ThemeHintDao getThemeHintDao() {
    // Same lazy, locked, single-instance pattern, here for the theme hint DAO.
    if (_themeHintDao != null) {
      return _themeHintDao;
    } else {
      synchronized(this) {
        if(_themeHintDao == null) {
          _themeHintDao = new ThemeHintDaoImpl(this);
        }
        return _themeHintDao;
      }
    }
  }

  @Override
  public MeetingsTimeSettingsDao getTimeSettingsDao() {
    // Same lazy, locked, single-instance pattern, here for the time settings DAO.
    if (_timeSettingsDao != null) {
      return _timeSettingsDao;
    } else {
      synchronized(this) {
        if(_timeSettingsDao == null) {
          _timeSettingsDao = new TimeSettingsDaoImpl(this);
        }
        return _timeSettingsDao;
      }
    }
  }

  @Override
  public void clearAllTables() {
    // Room throws here if the call comes from the main thread, because four deletes followed by a
    // VACUUM can block for a long time.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // All four deletes share one transaction, so either every table is emptied or, if any
      // statement throws, none are.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `meetings`");
      _db.execSQL("DELETE FROM `meetings_time_settings`");
      _db.execSQL("DELETE FROM `meetings_locations_local`");
      _db.execSQL("DELETE FROM `meetings_theme_hints`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // The checkpoint runs after endTransaction so that the deleted pages in the write-ahead log
      // are written back to the main file before VACUUM.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // SQLite refuses VACUUM inside a transaction, so it is skipped when an outer transaction is
      // still open on this connection, for example when the caller had already begun one.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // Both maps are empty because no table here has FTS shadow tables and the schema defines no
    // views.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // Writes to any of these four tables notify observers; a table added to the schema but left
    // off this list would never trigger invalidation.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "meetings","meetings_time_settings","meetings_locations_local","meetings_theme_hints");
  }

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The 1 passed to the Delegate is the schema version; RoomOpenHelper compares it with the
    // version stored in the file to choose between create, migrate or open.
    final RoomOpenHelper _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // Only subject, start_time, last_seen_date, location_id and location_table_name may be
        // NULL; every other column is NOT NULL and must match the nullability flags in
        // validateMigration.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `meetings` (`id` INTEGER NOT NULL, `event_id` INTEGER NOT NULL, `attendee_id` INTEGER NOT NULL, `profile_id` INTEGER NOT NULL, `status` INTEGER NOT NULL, `subject` TEXT, `start_time` INTEGER, `start_time_changed` INTEGER NOT NULL, `updated_date` INTEGER NOT NULL, `last_seen_date` INTEGER, `location_id` INTEGER, `location_name` TEXT NOT NULL, `location_table_name` TEXT, `location_changed` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `meetings_time_settings` (`profile_id` INTEGER NOT NULL, `is_configured` INTEGER NOT NULL, `is_meetings_alert_shown` INTEGER NOT NULL, `is_attendees_alert_shown` INTEGER NOT NULL, PRIMARY KEY(`profile_id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `meetings_locations_local` (`profile_id` INTEGER NOT NULL, `name` TEXT NOT NULL, PRIMARY KEY(`profile_id`))");
        // Composite primary key, so one profile can hold many hints as long as each text differs;
        // inserting the same profile and text again conflicts on the key.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `meetings_theme_hints` (`profile_id` INTEGER NOT NULL, `text` TEXT NOT NULL, `last_usage_at` INTEGER NOT NULL, PRIMARY KEY(`profile_id`, `text`))");
        // room_master_table holds the identity hash, which RoomOpenHelper reads back when an
        // existing file opens to detect a schema that no longer matches this code.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'ae3c015714a1e113387d3bd8f4af8857')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Only the four entity tables are dropped; room_master_table is left in place.
        _db.execSQL("DROP TABLE IF EXISTS `meetings`");
        _db.execSQL("DROP TABLE IF EXISTS `meetings_time_settings`");
        _db.execSQL("DROP TABLE IF EXISTS `meetings_locations_local`");
        _db.execSQL("DROP TABLE IF EXISTS `meetings_theme_hints`");
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        // User callbacks registered on the database builder run after the tables exist, so they
        // can seed data into them.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // The handle is stored before the tracker starts and before user callbacks run, so code in
        // those callbacks already sees an open database.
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
        // FTS sync triggers are removed before migration steps run so they cannot fire on
        // half-migrated tables; none of these tables use FTS, so the call has nothing to remove
        // here.
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      protected void validateMigration(SupportSQLiteDatabase _db) {
        // For each table an expected TableInfo is built from column name, affinity, not-null flag
        // and primary key position, then compared with what TableInfo.read finds in the migrated
        // file.
        final HashMap<String, TableInfo.Column> _columnsMeetings = new HashMap<String, TableInfo.Column>(14);
        // The last argument is the position within the primary key: 1 for the only key column, 0
        // for a column outside the key.
        _columnsMeetings.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsMeetings.put("event_id", new TableInfo.Column("event_id", "INTEGER", true, 0));
        _columnsMeetings.put("attendee_id", new TableInfo.Column("attendee_id", "INTEGER", true, 0));
        _columnsMeetings.put("profile_id", new TableInfo.Column("profile_id", "INTEGER", true, 0));
        _columnsMeetings.put("status", new TableInfo.Column("status", "INTEGER", true, 0));
        _columnsMeetings.put("subject", new TableInfo.Column("subject", "TEXT", false, 0));
        _columnsMeetings.put("start_time", new TableInfo.Column("start_time", "INTEGER", false, 0));
        _columnsMeetings.put("start_time_changed", new TableInfo.Column("start_time_changed", "INTEGER", true, 0));
        _columnsMeetings.put("updated_date", new TableInfo.Column("updated_date", "INTEGER", true, 0));
        _columnsMeetings.put("last_seen_date", new TableInfo.Column("last_seen_date", "INTEGER", false, 0));
        _columnsMeetings.put("location_id", new TableInfo.Column("location_id", "INTEGER", false, 0));
        _columnsMeetings.put("location_name", new TableInfo.Column("location_name", "TEXT", true, 0));
        _columnsMeetings.put("location_table_name", new TableInfo.Column("location_table_name", "TEXT", false, 0));
        _columnsMeetings.put("location_changed", new TableInfo.Column("location_changed", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysMeetings = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesMeetings = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoMeetings = new TableInfo("meetings", _columnsMeetings, _foreignKeysMeetings, _indicesMeetings);
        final TableInfo _existingMeetings = TableInfo.read(_db, "meetings");
        // Any difference in a column, type, nullability, key position, foreign key or index fails
        // here with both descriptions in the message, so a faulty migration stops at open time
        // instead of corrupting later queries.
        if (! _infoMeetings.equals(_existingMeetings)) {
          throw new IllegalStateException("Migration didn't properly handle meetings(com.allenex.syrefen.meetings.data.Meeting).\n"
                  + " Expected:\n" + _infoMeetings + "\n"
                  + " Found:\n" + _existingMeetings);
        }
        final HashMap<String, TableInfo.Column> _columnsMeetingsTimeSettings = new HashMap<String, TableInfo.Column>(4);
        _columnsMeetingsTimeSettings.put("profile_id", new TableInfo.Column("profile_id", "INTEGER", true, 1));
        _columnsMeetingsTimeSettings.put("is_configured", new TableInfo.Column("is_configured", "INTEGER", true, 0));
        _columnsMeetingsTimeSettings.put("is_meetings_alert_shown", new TableInfo.Column("is_meetings_alert_shown", "INTEGER", true, 0));
        _columnsMeetingsTimeSettings.put("is_attendees_alert_shown", new TableInfo.Column("is_attendees_alert_shown", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysMeetingsTimeSettings = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesMeetingsTimeSettings = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoMeetingsTimeSettings = new TableInfo("meetings_time_settings", _columnsMeetingsTimeSettings, _foreignKeysMeetingsTimeSettings, _indicesMeetingsTimeSettings);
        final TableInfo _existingMeetingsTimeSettings = TableInfo.read(_db, "meetings_time_settings");
        if (! _infoMeetingsTimeSettings.equals(_existingMeetingsTimeSettings)) {
          throw new IllegalStateException("Migration didn't properly handle meetings_time_settings(com.allenex.syrefen.meetings.data.MeetingsTimeSettings).\n"
                  + " Expected:\n" + _infoMeetingsTimeSettings + "\n"
                  + " Found:\n" + _existingMeetingsTimeSettings);
        }
        final HashMap<String, TableInfo.Column> _columnsMeetingsLocationsLocal = new HashMap<String, TableInfo.Column>(2);
        _columnsMeetingsLocationsLocal.put("profile_id", new TableInfo.Column("profile_id", "INTEGER", true, 1));
        _columnsMeetingsLocationsLocal.put("name", new TableInfo.Column("name", "TEXT", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysMeetingsLocationsLocal = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesMeetingsLocationsLocal = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoMeetingsLocationsLocal = new TableInfo("meetings_locations_local", _columnsMeetingsLocationsLocal, _foreignKeysMeetingsLocationsLocal, _indicesMeetingsLocationsLocal);
        final TableInfo _existingMeetingsLocationsLocal = TableInfo.read(_db, "meetings_locations_local");
        if (! _infoMeetingsLocationsLocal.equals(_existingMeetingsLocationsLocal)) {
          throw new IllegalStateException("Migration didn't properly handle meetings_locations_local(com.allenex.syrefen.meetings.data.MeetingsLocationLocal).\n"
                  + " Expected:\n" + _infoMeetingsLocationsLocal + "\n"
                  + " Found:\n" + _existingMeetingsLocationsLocal);
        }
        final HashMap<String, TableInfo.Column> _columnsMeetingsThemeHints = new HashMap<String, TableInfo.Column>(3);
        _columnsMeetingsThemeHints.put("profile_id", new TableInfo.Column("profile_id", "INTEGER", true, 1));
        // text has key position 2 after profile_id at 1, matching PRIMARY KEY(`profile_id`,
        // `text`) in createAllTables; swapping the order would fail validation.
        _columnsMeetingsThemeHints.put("text", new TableInfo.Column("text", "TEXT", true, 2));
        _columnsMeetingsThemeHints.put("last_usage_at", new TableInfo.Column("last_usage_at", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysMeetingsThemeHints = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesMeetingsThemeHints = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoMeetingsThemeHints = new TableInfo("meetings_theme_hints", _columnsMeetingsThemeHints, _foreignKeysMeetingsThemeHints, _indicesMeetingsThemeHints);
        final TableInfo _existingMeetingsThemeHints = TableInfo.read(_db, "meetings_theme_hints");
        if (! _infoMeetingsThemeHints.equals(_existingMeetingsThemeHints)) {
          throw new IllegalStateException("Migration didn't properly handle meetings_theme_hints(com.allenex.syrefen.meetings.data.MeetingsThemeHint).\n"
                  + " Expected:\n" + _infoMeetingsThemeHints + "\n"
                  + " Found:\n" + _existingMeetingsThemeHints);
        }
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }
    }, "ae3c015714a1e113387d3bd8f4af8857", "a1a0c1e1c20d459feb5c3b6e5e3e2198");
    // The helper configuration takes its context and file name from the builder's
    // DatabaseConfiguration, and registers the RoomOpenHelper as the callback that receives
    // create, upgrade and open events.
    final SupportSQLiteOpenHelper.Configuration.Builder _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context);
    _sqliteConfig.name(configuration.name);
    _sqliteConfig.callback(_openCallback);
    // The factory from the configuration creates the actual SQLite helper, so a custom factory
    // supplied to the builder replaces the default without changes here.
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig.build());
    return _helper;
  }
}
