/*
 * Implements the questions Room database over three tables: questions, questions_likes and
 * questions_count. It hands out one lazily built DAO of each kind and can wipe all rows.
 * createOpenHelper wires a RoomOpenHelper delegate that creates the schema in a new file and
 * validates it after migrations. On open, the delegate stores the database handle and starts the
 * invalidation tracker before user callbacks run, and the tracker watches those same three tables.
 * Both DAO accessors use the instance monitor for their one-time creation.
 */
package com.allenex.syrefen.questions.data;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.allenex.syrefen.questions.sync.QuestionDao;
import com.allenex.syrefen.questions.sync.ModuleFirst;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

public final class QuestionsDatabase_Impl extends QuestionsDatabase {
  /**
   * Cached result of interactor(); volatile, so a thread reading it outside the lock sees a fully
   * constructed ModuleFirst.
   */
  private volatile QuestionDao questionDao;

  /**
   * Cached result of dao(), published the same way as questionDao.
   */
  private volatile QuestionsDao questionCountDao;

  @Override
  public QuestionDao interactor() {
    // The unlocked read serves every call after the first without taking the monitor.
    if (questionDao != null) {
      return questionDao;
    } else {
      synchronized(this) {
        // Rechecked under the lock so that two threads racing past the first check do not each
        // build a ModuleFirst.
        if(questionDao == null) {
          questionDao = new ModuleFirst(this);
        }
        return questionDao;
      }
    }
  }

  @Override
  public QuestionsDao dao() {
    // Same double-checked pattern as interactor(), locking on the same object, so at most one of
    // the two DAOs is being built at a time.
    if (questionCountDao != null) {
      return questionCountDao;
    } else {
      synchronized(this) {
        if(questionCountDao == null) {
          questionCountDao = new RoomQuestionDao(this);
        }
        return questionCountDao;
      }
    }
  }

  @Override
  public void clearAllTables() {
    // Keeps the blocking deletes and VACUUM below off the main thread.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // All three deletes share one transaction, so either every table is emptied or, if a
      // statement throws, none is.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `questions`");
      _db.execSQL("DELETE FROM `questions_likes`");
      _db.execSQL("DELETE FROM `questions_count`");
      super.setTransactionSuccessful();
    } finally {
      // Runs even when a delete throws; if setTransactionSuccessful was not reached, ending the
      // transaction rolls the deletes back.
      super.endTransaction();
      // A full WAL checkpoint writes the logged changes into the main file before VACUUM. The
      // cursor is closed at once because only the side effect matters.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // SQLite cannot VACUUM inside a transaction. If the caller already held an outer
      // transaction, the endTransaction above only closed the nested level, so this step is
      // skipped.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // There are no FTS shadow tables and no views, so both maps stay empty.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // These names must match the tables created below; a table left out here would change without
    // notifying observers.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "questions","questions_likes","questions_count");
  }

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The delegate is built for schema version 1. Of the two trailing strings, the first equals
    // the identity hash written into room_master_table in createAllTables, and the second is
    // passed as the legacy hash.
    final RoomOpenHelper _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // Runs only for a new database. server_id is nullable, and SQLite's unique index below
        // still allows many rows with NULL there, but no two rows may share the same non-null
        // server_id.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `questions` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `server_id` TEXT, `event_id` INTEGER NOT NULL, `session_id` INTEGER NOT NULL, `attendee_id` INTEGER, `device_id` TEXT, `body` TEXT NOT NULL, `created_at` INTEGER NOT NULL, `updated_at` INTEGER NOT NULL, `moderated_at` INTEGER, `anonymous` INTEGER NOT NULL, `accepted` INTEGER NOT NULL, `deleted` INTEGER NOT NULL, `synced` INTEGER NOT NULL)");
        _db.execSQL("CREATE UNIQUE INDEX `index_questions_server_id` ON `questions` (`server_id`)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `questions_likes` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `server_id` TEXT, `question_id` INTEGER, `question_server_id` TEXT, `event_id` INTEGER NOT NULL, `session_id` INTEGER NOT NULL, `attendee_id` INTEGER, `device_id` TEXT, `deleted` INTEGER NOT NULL)");
        _db.execSQL("CREATE UNIQUE INDEX `index_questions_likes_server_id` ON `questions_likes` (`server_id`)");
        // The unique (event_id, session_id) index allows at most one count row per pair. For
        // example, a second plain insert for event 3, session 7 fails with a constraint error.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `questions_count` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `event_id` INTEGER NOT NULL, `session_id` INTEGER NOT NULL, `count` INTEGER NOT NULL)");
        _db.execSQL("CREATE UNIQUE INDEX `index_questions_count_event_id_session_id` ON `questions_count` (`event_id`, `session_id`)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // Records the schema identity hash; INSERT OR REPLACE keeps a single row for this id even
        // if the statement runs again.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'b351954cc9b18826fcb65241cefaef6c')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Only the three entity tables are dropped; room_master_table is left in place.
        _db.execSQL("DROP TABLE IF EXISTS `questions`");
        _db.execSQL("DROP TABLE IF EXISTS `questions_likes`");
        _db.execSQL("DROP TABLE IF EXISTS `questions_count`");
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        // mCallbacks is checked for null before the loop, and callbacks run in list order.
        if (QuestionsDatabase_Impl.this.mCallbacks != null) {
          int _size = QuestionsDatabase_Impl.this.mCallbacks.size();
          for (int _i = 0; _i < _size; _i++) {
            QuestionsDatabase_Impl.this.mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // The handle is stored and the tracker initialized before callbacks run, so a callback
        // that queries or observes tables finds both ready.
        QuestionsDatabase_Impl.this.mDatabase = _db;
        QuestionsDatabase_Impl.this.internalInitInvalidationTracker(_db);
        if (QuestionsDatabase_Impl.this.mCallbacks != null) {
          int _size = QuestionsDatabase_Impl.this.mCallbacks.size();
          for (int _i = 0; _i < _size; _i++) {
            QuestionsDatabase_Impl.this.mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        // Removes any FTS sync triggers before the migration steps run.
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      protected void validateMigration(SupportSQLiteDatabase _db) {
        // For each table, the expected layout is built, the actual one is read with
        // TableInfo.read, and the two are compared. Column arguments are name, type, not-null flag
        // and primary-key position, so only id has position 1.
        final HashMap<String, TableInfo.Column> _columnsQuestions = new HashMap<String, TableInfo.Column>(14);
        _columnsQuestions.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsQuestions.put("server_id", new TableInfo.Column("server_id", "TEXT", false, 0));
        _columnsQuestions.put("event_id", new TableInfo.Column("event_id", "INTEGER", true, 0));
        _columnsQuestions.put("session_id", new TableInfo.Column("session_id", "INTEGER", true, 0));
        _columnsQuestions.put("attendee_id", new TableInfo.Column("attendee_id", "INTEGER", false, 0));
        _columnsQuestions.put("device_id", new TableInfo.Column("device_id", "TEXT", false, 0));
        _columnsQuestions.put("body", new TableInfo.Column("body", "TEXT", true, 0));
        _columnsQuestions.put("created_at", new TableInfo.Column("created_at", "INTEGER", true, 0));
        _columnsQuestions.put("updated_at", new TableInfo.Column("updated_at", "INTEGER", true, 0));
        _columnsQuestions.put("moderated_at", new TableInfo.Column("moderated_at", "INTEGER", false, 0));
        _columnsQuestions.put("anonymous", new TableInfo.Column("anonymous", "INTEGER", true, 0));
        _columnsQuestions.put("accepted", new TableInfo.Column("accepted", "INTEGER", true, 0));
        _columnsQuestions.put("deleted", new TableInfo.Column("deleted", "INTEGER", true, 0));
        _columnsQuestions.put("synced", new TableInfo.Column("synced", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysQuestions = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesQuestions = new HashSet<TableInfo.Index>(1);
        _indicesQuestions.add(new TableInfo.Index("index_questions_server_id", true, Arrays.asList("server_id")));
        final TableInfo _infoQuestions = new TableInfo("questions", _columnsQuestions, _foreignKeysQuestions, _indicesQuestions);
        final TableInfo _existingQuestions = TableInfo.read(_db, "questions");
        // Any difference in columns, nullability, keys or indexes aborts opening. For example, if
        // a migration left body nullable, the expected notNull true differs from the file, and the
        // exception includes both descriptions.
        if (! _infoQuestions.equals(_existingQuestions)) {
          throw new IllegalStateException("Migration didn't properly handle questions(com.allenex.syrefen.questions.data.Question).\n"
                  + " Expected:\n" + _infoQuestions + "\n"
                  + " Found:\n" + _existingQuestions);
        }
        // Same check for questions_likes: nine columns, no foreign keys and a unique server_id
        // index.
        final HashMap<String, TableInfo.Column> _columnsQuestionsLikes = new HashMap<String, TableInfo.Column>(9);
        _columnsQuestionsLikes.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsQuestionsLikes.put("server_id", new TableInfo.Column("server_id", "TEXT", false, 0));
        _columnsQuestionsLikes.put("question_id", new TableInfo.Column("question_id", "INTEGER", false, 0));
        _columnsQuestionsLikes.put("question_server_id", new TableInfo.Column("question_server_id", "TEXT", false, 0));
        _columnsQuestionsLikes.put("event_id", new TableInfo.Column("event_id", "INTEGER", true, 0));
        _columnsQuestionsLikes.put("session_id", new TableInfo.Column("session_id", "INTEGER", true, 0));
        _columnsQuestionsLikes.put("attendee_id", new TableInfo.Column("attendee_id", "INTEGER", false, 0));
        _columnsQuestionsLikes.put("device_id", new TableInfo.Column("device_id", "TEXT", false, 0));
        _columnsQuestionsLikes.put("deleted", new TableInfo.Column("deleted", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysQuestionsLikes = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesQuestionsLikes = new HashSet<TableInfo.Index>(1);
        _indicesQuestionsLikes.add(new TableInfo.Index("index_questions_likes_server_id", true, Arrays.asList("server_id")));
        final TableInfo _infoQuestionsLikes = new TableInfo("questions_likes", _columnsQuestionsLikes, _foreignKeysQuestionsLikes, _indicesQuestionsLikes);
        final TableInfo _existingQuestionsLikes = TableInfo.read(_db, "questions_likes");
        if (! _infoQuestionsLikes.equals(_existingQuestionsLikes)) {
          throw new IllegalStateException("Migration didn't properly handle questions_likes(com.allenex.syrefen.questions.data.QuestionLike).\n"
                  + " Expected:\n" + _infoQuestionsLikes + "\n"
                  + " Found:\n" + _existingQuestionsLikes);
        }
        final HashMap<String, TableInfo.Column> _columnsQuestionsCount = new HashMap<String, TableInfo.Column>(4);
        _columnsQuestionsCount.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsQuestionsCount.put("event_id", new TableInfo.Column("event_id", "INTEGER", true, 0));
        _columnsQuestionsCount.put("session_id", new TableInfo.Column("session_id", "INTEGER", true, 0));
        _columnsQuestionsCount.put("count", new TableInfo.Column("count", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysQuestionsCount = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesQuestionsCount = new HashSet<TableInfo.Index>(1);
        // The expected index is unique and covers event_id then session_id, in that order.
        _indicesQuestionsCount.add(new TableInfo.Index("index_questions_count_event_id_session_id", true, Arrays.asList("event_id", "session_id")));
        final TableInfo _infoQuestionsCount = new TableInfo("questions_count", _columnsQuestionsCount, _foreignKeysQuestionsCount, _indicesQuestionsCount);
        final TableInfo _existingQuestionsCount = TableInfo.read(_db, "questions_count");
        if (! _infoQuestionsCount.equals(_existingQuestionsCount)) {
          throw new IllegalStateException("Migration didn't properly handle questions_count(com.allenex.syrefen.questions.data.QuestionsCount).\n"
                  + " Expected:\n" + _infoQuestionsCount + "\n"
                  + " Found:\n" + _existingQuestionsCount);
        }
      }
    }, "b351954cc9b18826fcb65241cefaef6c", "5cb84751251d919ea36797bfa5058de9");
    final SupportSQLiteOpenHelper.Configuration.Builder _configBuilder = SupportSQLiteOpenHelper.Configuration.builder(configuration.context);
    _configBuilder.name(configuration.name);
    _configBuilder.callback(_openCallback);
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = _configBuilder.build();
    // The actual SQLite open helper comes from the factory in the Room configuration, and it gets
    // the database name and the RoomOpenHelper as its callback.
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }
}
