/*
 * Room database implementation for one `profiles` table at schema version 1. It hands out a single
 * lazily created DAO and tracks the table for invalidation. It also builds the SQLite open helper,
 * whose delegate creates, drops and validates the table and runs registered callbacks. Room calls
 * the delegate during opening: createAllTables for a new file, validateMigration after migrating,
 * and onOpen on each open. clearAllTables deletes all rows in a transaction, then checkpoints the
 * write-ahead log and vacuums.
 */
package com.allenex.syrefen.profile.data;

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

public final class ProfilesDatabase_Impl extends ProfilesDatabase {
	/**
	 * Must stay volatile for the double-checked locking below. Without it, another thread could
	 * see a non-null reference before the DAO's construction is visible to it.
	 */
	private volatile ProfileDao _profileDao;
	
	@Override
	public ProfileDao profilesDao() {
		if (_profileDao != null) {
			return _profileDao;
		} else {
			synchronized(this) {
				// Checked again under the lock because another thread may have created the DAO
				// while this one waited. This keeps it to a single instance.
				if(_profileDao == null) {
					_profileDao = new RoomProfileDao(this);
				}
				return _profileDao;
			}
		}
	}
	
	@Override
	protected InvalidationTracker createInvalidationTracker() {
		// Both maps are empty because there are no shadow tables and no views, so only "profiles"
		// is tracked for changes.
		final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
		HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
		return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "profiles");
	}
	
	@Override
	protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
		// The 1 passed here is the schema version. The first hash passed at the end must equal the
		// one that createAllTables writes into room_master_table.
		final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
			@Override
			public void createAllTables(SupportSQLiteDatabase _db) {
				// The NOT NULL columns here are id, external_id, event_id, show_phone, show_email
				// and groups. Their notNull flags in validateMigration must match, or validation
				// fails after a migration.
				_db.execSQL("CREATE TABLE IF NOT EXISTS `profiles` (`id` INTEGER NOT NULL, `external_id` INTEGER NOT NULL, `event_id` INTEGER NOT NULL, `first_name` TEXT, `last_name` TEXT, `image_url` TEXT, `phone` TEXT, `show_phone` INTEGER NOT NULL, `email` TEXT, `show_email` INTEGER NOT NULL, `city` TEXT, `company` TEXT, `position` TEXT, `interests` TEXT, `skills` TEXT, `description` TEXT, `vk` TEXT, `facebook` TEXT, `twitter` TEXT, `instagram` TEXT, `linked_in` TEXT, `personal_info` TEXT, `personal_info_rich_text` TEXT, `groups` TEXT NOT NULL, `chat_password` TEXT, PRIMARY KEY(`id`))");
				_db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
				// Uses a single fixed row with id 42. INSERT OR REPLACE overwrites that row if
				// this ever runs again instead of adding a second one.
				_db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '3f906972e45515f7c815fef2b9e260b0')");
			}
			
			@Override
			public void dropAllTables(SupportSQLiteDatabase _db) {
				// Drops only `profiles`; room_master_table is left in place.
				_db.execSQL("DROP TABLE IF EXISTS `profiles`");
			}
			
			@Override
			protected void onCreate(SupportSQLiteDatabase _db) {
				// mCallbacks may be null when no callbacks were registered. The size is read once
				// before the loop starts.
				if (mCallbacks != null) {
					for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
						mCallbacks.get(_i).onCreate(_db);
					}
				}
			}
			
			@Override
			public void onOpen(SupportSQLiteDatabase _db) {
				// The database is stored and the invalidation tracker initialised before user
				// callbacks run, so those callbacks see a ready database.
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
				DBUtil.dropFtsSyncTriggers(_db);
			}
			
			@Override
			public void onPostMigrate(SupportSQLiteDatabase _db) {
			}
			
			@Override
			protected void validateMigration(SupportSQLiteDatabase _db) {
				// The capacity of 25 equals the column count. In each Column, the last argument is
				// the primary-key position: 1 for id, 0 for every other column.
				final HashMap<String, TableInfo.Column> _columnsProfiles = new HashMap<String, TableInfo.Column>(25);
				_columnsProfiles.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
				_columnsProfiles.put("external_id", new TableInfo.Column("external_id", "INTEGER", true, 0));
				_columnsProfiles.put("event_id", new TableInfo.Column("event_id", "INTEGER", true, 0));
				_columnsProfiles.put("first_name", new TableInfo.Column("first_name", "TEXT", false, 0));
				_columnsProfiles.put("last_name", new TableInfo.Column("last_name", "TEXT", false, 0));
				_columnsProfiles.put("image_url", new TableInfo.Column("image_url", "TEXT", false, 0));
				_columnsProfiles.put("phone", new TableInfo.Column("phone", "TEXT", false, 0));
				_columnsProfiles.put("show_phone", new TableInfo.Column("show_phone", "INTEGER", true, 0));
				_columnsProfiles.put("email", new TableInfo.Column("email", "TEXT", false, 0));
				_columnsProfiles.put("show_email", new TableInfo.Column("show_email", "INTEGER", true, 0));
				_columnsProfiles.put("city", new TableInfo.Column("city", "TEXT", false, 0));
				_columnsProfiles.put("company", new TableInfo.Column("company", "TEXT", false, 0));
				_columnsProfiles.put("position", new TableInfo.Column("position", "TEXT", false, 0));
				_columnsProfiles.put("interests", new TableInfo.Column("interests", "TEXT", false, 0));
				_columnsProfiles.put("skills", new TableInfo.Column("skills", "TEXT", false, 0));
				_columnsProfiles.put("description", new TableInfo.Column("description", "TEXT", false, 0));
				_columnsProfiles.put("vk", new TableInfo.Column("vk", "TEXT", false, 0));
				_columnsProfiles.put("facebook", new TableInfo.Column("facebook", "TEXT", false, 0));
				_columnsProfiles.put("twitter", new TableInfo.Column("twitter", "TEXT", false, 0));
				_columnsProfiles.put("instagram", new TableInfo.Column("instagram", "TEXT", false, 0));
				_columnsProfiles.put("linked_in", new TableInfo.Column("linked_in", "TEXT", false, 0));
				_columnsProfiles.put("personal_info", new TableInfo.Column("personal_info", "TEXT", false, 0));
				_columnsProfiles.put("personal_info_rich_text", new TableInfo.Column("personal_info_rich_text", "TEXT", false, 0));
				_columnsProfiles.put("groups", new TableInfo.Column("groups", "TEXT", true, 0));
				_columnsProfiles.put("chat_password", new TableInfo.Column("chat_password", "TEXT", false, 0));
				final HashSet<TableInfo.ForeignKey> _foreignKeysProfiles = new HashSet<TableInfo.ForeignKey>(0);
				final HashSet<TableInfo.Index> _indicesProfiles = new HashSet<TableInfo.Index>(0);
				final TableInfo _infoProfiles = new TableInfo("profiles", _columnsProfiles, _foreignKeysProfiles, _indicesProfiles);
				// Reads the schema that actually exists after migration. TableInfo.equals compares
				// columns, foreign keys and indices, and any difference throws with both
				// descriptions attached.
				final TableInfo _existingProfiles = TableInfo.read(_db, "profiles");
				if (! _infoProfiles.equals(_existingProfiles)) {
					throw new IllegalStateException("Migration didn't properly handle profiles(com.allenex.syrefen.profile.data.Profile).\n"
							+ " Expected:\n" + _infoProfiles + "\n"
							+ " Found:\n" + _existingProfiles);
				}
			}
		}, "3f906972e45515f7c815fef2b9e260b0", "77bfb35bcd445d4d0c5ba4c495e0a64b");
		// Per the SupportSQLiteOpenHelper contract, a null name opens an in-memory database.
		final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
				.name(configuration.name)
				.callback(_openCallback)
				.build();
		final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
		return _helper;
	}

    /**
     * Empties the table in one transaction, then checkpoints and vacuums outside it.
     */
    @Override
    public void clearAllTables() {
        // Throws when called on the main thread, unless the configuration allows main-thread
        // queries.
        super.assertNotMainThread();
        final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
        try {
            // Running the DELETE inside a transaction makes it all-or-nothing; if it throws, the
            // transaction ends without being marked successful.
            super.beginTransaction();
            _db.execSQL("DELETE FROM `profiles`");
            super.setTransactionSuccessful();
        } finally {
            super.endTransaction();
            // Runs in finally, so it happens even if the delete failed. The returned cursor is
            // closed at once.
            _db.query("PRAGMA wal_checkpoint(FULL)").close();
            // SQLite refuses VACUUM inside a transaction, so it is skipped while an outer
            // transaction is still open.
            if (!_db.inTransaction()) {
                _db.execSQL("VACUUM");
            }
        }
    }
}
