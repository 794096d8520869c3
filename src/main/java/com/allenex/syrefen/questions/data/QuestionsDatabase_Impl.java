package com.allenex.syrefen.questions.data;

import androidx.room.k_2;

import com.allenex.syrefen.questions.sync.QuestionDao;
import com.allenex.syrefen.questions.sync.QuestionDaoImpl;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

public final class QuestionsDatabase_Impl extends QuestionsDatabase {
  /**
   * Volatile so the unlocked fast-path read in interactor() sees a fully constructed DAO published
   * by another thread.
   */
  private volatile QuestionDao questionDao;

  private volatile QuestionsCountDao questionCountDao;

  @Override
  public QuestionDao interactor() {
    // Double-checked lazy init: the lock is taken only until the first DAO exists, and the recheck
    // under the lock keeps it to one instance.
    if (questionDao != null) {
      return questionDao;
    } else {
      synchronized(this) {
        if(questionDao == null) {
          questionDao = new QuestionDaoImpl(this);
        }
        return questionDao;
      }
    }
  }

  @Override
  public QuestionsCountDao dao() {
    // Same double-checked pattern as interactor(), also locking on this, so the two DAOs never
    // initialise concurrently.
    if (questionCountDao != null) {
      return questionCountDao;
    } else {
      synchronized(this) {
        if(questionCountDao == null) {
          questionCountDao = new QuestionsCountDaoImpl(this);
        }
        return questionCountDao;
      }
    }
  }

  @Override
  protected androidx.room.g_2 d() {
    // Both maps are empty: the schema has no shadow tables and no views.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // These table names must match the CREATE statements below.
    return new androidx.room.g_2(this, _shadowTablesMap, _viewTables, "questions","questions_likes","questions_count");
  }

  @Override
  protected g.r.a.c a(androidx.room.a configuration) {
    // The identity hash written into room_master_table must equal the first hash passed to this
    // callback, or the stored schema will not match the expected one.
    final k_2 _openCallback = new k_2(configuration, new k_2.a(1) {
      @Override
      public void a(g.r.a.b _db) {
        // The questions and questions_likes tables have a nullable server_id with a unique index;
        // SQLite lets several rows hold NULL there, so unsynced rows do not collide.
        _db.c("CREATE TABLE IF NOT EXISTS `questions` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `server_id` TEXT, `event_id` INTEGER NOT NULL, `session_id` INTEGER NOT NULL, `attendee_id` INTEGER, `device_id` TEXT, `body` TEXT NOT NULL, `created_at` INTEGER NOT NULL, `updated_at` INTEGER NOT NULL, `moderated_at` INTEGER, `anonymous` INTEGER NOT NULL, `accepted` INTEGER NOT NULL, `deleted` INTEGER NOT NULL, `synced` INTEGER NOT NULL)");
        _db.c("CREATE UNIQUE INDEX `index_questions_server_id` ON `questions` (`server_id`)");
        _db.c("CREATE TABLE IF NOT EXISTS `questions_likes` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `server_id` TEXT, `question_id` INTEGER, `question_server_id` TEXT, `event_id` INTEGER NOT NULL, `session_id` INTEGER NOT NULL, `attendee_id` INTEGER, `device_id` TEXT, `deleted` INTEGER NOT NULL)");
        _db.c("CREATE UNIQUE INDEX `index_questions_likes_server_id` ON `questions_likes` (`server_id`)");
        _db.c("CREATE TABLE IF NOT EXISTS `questions_count` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `event_id` INTEGER NOT NULL, `session_id` INTEGER NOT NULL, `count` INTEGER NOT NULL)");
        // At most one count row may exist for each pair of event_id and session_id.
        _db.c("CREATE UNIQUE INDEX `index_questions_count_event_id_session_id` ON `questions_count` (`event_id`, `session_id`)");
        _db.c("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // Fixed row id 42 with INSERT OR REPLACE keeps exactly one identity row, however often
        // this runs.
        _db.c("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'b351954cc9b18826fcb65241cefaef6c')");
      }

      @Override
      public void b(g.r.a.b _db) {
        // Drops all three tables. Every table created above must be listed here.
        _db.c("DROP TABLE IF EXISTS `questions`");
        _db.c("DROP TABLE IF EXISTS `questions_likes`");
        _db.c("DROP TABLE IF EXISTS `questions_count`");
      }

      @Override
      protected void c(g.r.a.b _db) {
        // The callback list may be null, when no callbacks were registered.
        if (QuestionsDatabase_Impl.this.h != null) {
          int _size = QuestionsDatabase_Impl.this.h.size();
          for (int _i = 0; _i < _size; _i++) {
            QuestionsDatabase_Impl.this.h.get(_i).a(_db);
          }
        }
      }

      @Override
      public void d(g.r.a.b _db) {
        // The database handle is stored before a(_db) and the callbacks run, so they can use it
        // through this instance.
        QuestionsDatabase_Impl.this.a_4 = _db;
        QuestionsDatabase_Impl.this.a(_db);
        if (QuestionsDatabase_Impl.this.h != null) {
          int _size = QuestionsDatabase_Impl.this.h.size();
          for (int _i = 0; _i < _size; _i++) {
            QuestionsDatabase_Impl.this.h.get(_i).b(_db);
          }
        }
      }

      @Override
      public void e(g.r.a.b _db) {
      }

      @Override
      public void f(g.r.a.b _db) {
        androidx.room.q.b.a(_db);
      }

      @Override
      protected void g(g.r.a.b _db) {
        // The expected schema is rebuilt column by column. The boolean is NOT NULL, and the last
        // number is the primary-key position: 1 for id, 0 otherwise.
        final HashMap<String, androidx.room.q.e.a> _columnsQuestions = new HashMap<String, androidx.room.q.e.a>(14);
        _columnsQuestions.put("id", new androidx.room.q.e.a("id", "INTEGER", true, 1));
        _columnsQuestions.put("server_id", new androidx.room.q.e.a("server_id", "TEXT", false, 0));
        _columnsQuestions.put("event_id", new androidx.room.q.e.a("event_id", "INTEGER", true, 0));
        _columnsQuestions.put("session_id", new androidx.room.q.e.a("session_id", "INTEGER", true, 0));
        _columnsQuestions.put("attendee_id", new androidx.room.q.e.a("attendee_id", "INTEGER", false, 0));
        _columnsQuestions.put("device_id", new androidx.room.q.e.a("device_id", "TEXT", false, 0));
        _columnsQuestions.put("body", new androidx.room.q.e.a("body", "TEXT", true, 0));
        _columnsQuestions.put("created_at", new androidx.room.q.e.a("created_at", "INTEGER", true, 0));
        _columnsQuestions.put("updated_at", new androidx.room.q.e.a("updated_at", "INTEGER", true, 0));
        _columnsQuestions.put("moderated_at", new androidx.room.q.e.a("moderated_at", "INTEGER", false, 0));
        _columnsQuestions.put("anonymous", new androidx.room.q.e.a("anonymous", "INTEGER", true, 0));
        _columnsQuestions.put("accepted", new androidx.room.q.e.a("accepted", "INTEGER", true, 0));
        _columnsQuestions.put("deleted", new androidx.room.q.e.a("deleted", "INTEGER", true, 0));
        _columnsQuestions.put("synced", new androidx.room.q.e.a("synced", "INTEGER", true, 0));
        final HashSet<androidx.room.q.e.b> _foreignKeysQuestions = new HashSet<androidx.room.q.e.b>(0);
        final HashSet<androidx.room.q.e.d> _indicesQuestions = new HashSet<androidx.room.q.e.d>(1);
        _indicesQuestions.add(new androidx.room.q.e.d("index_questions_server_id", true, Arrays.asList("server_id")));
        final androidx.room.q.e _infoQuestions = new androidx.room.q.e("questions", _columnsQuestions, _foreignKeysQuestions, _indicesQuestions);
        final androidx.room.q.e _existingQuestions = androidx.room.q.e.a(_db, "questions");
        // A stored table that differs from the expected schema in columns, foreign keys or indices
        // stops opening with an error listing both, rather than running against the wrong schema.
        if (! _infoQuestions.equals(_existingQuestions)) {
          throw new IllegalStateException("Migration didn't properly handle questions(com.allenex.syrefen.questions.data.Question).\n"
                  + " Expected:\n" + _infoQuestions + "\n"
                  + " Found:\n" + _existingQuestions);
        }
        final HashMap<String, androidx.room.q.e.a> _columnsQuestionsLikes = new HashMap<String, androidx.room.q.e.a>(9);
        _columnsQuestionsLikes.put("id", new androidx.room.q.e.a("id", "INTEGER", true, 1));
        _columnsQuestionsLikes.put("server_id", new androidx.room.q.e.a("server_id", "TEXT", false, 0));
        _columnsQuestionsLikes.put("question_id", new androidx.room.q.e.a("question_id", "INTEGER", false, 0));
        _columnsQuestionsLikes.put("question_server_id", new androidx.room.q.e.a("question_server_id", "TEXT", false, 0));
        _columnsQuestionsLikes.put("event_id", new androidx.room.q.e.a("event_id", "INTEGER", true, 0));
        _columnsQuestionsLikes.put("session_id", new androidx.room.q.e.a("session_id", "INTEGER", true, 0));
        _columnsQuestionsLikes.put("attendee_id", new androidx.room.q.e.a("attendee_id", "INTEGER", false, 0));
        _columnsQuestionsLikes.put("device_id", new androidx.room.q.e.a("device_id", "TEXT", false, 0));
        _columnsQuestionsLikes.put("deleted", new androidx.room.q.e.a("deleted", "INTEGER", true, 0));
        final HashSet<androidx.room.q.e.b> _foreignKeysQuestionsLikes = new HashSet<androidx.room.q.e.b>(0);
        final HashSet<androidx.room.q.e.d> _indicesQuestionsLikes = new HashSet<androidx.room.q.e.d>(1);
        _indicesQuestionsLikes.add(new androidx.room.q.e.d("index_questions_likes_server_id", true, Arrays.asList("server_id")));
        final androidx.room.q.e _infoQuestionsLikes = new androidx.room.q.e("questions_likes", _columnsQuestionsLikes, _foreignKeysQuestionsLikes, _indicesQuestionsLikes);
        final androidx.room.q.e _existingQuestionsLikes = androidx.room.q.e.a(_db, "questions_likes");
        if (! _infoQuestionsLikes.equals(_existingQuestionsLikes)) {
          throw new IllegalStateException("Migration didn't properly handle questions_likes(com.allenex.syrefen.questions.data.QuestionLike).\n"
                  + " Expected:\n" + _infoQuestionsLikes + "\n"
                  + " Found:\n" + _existingQuestionsLikes);
        }
        // The unique index is two-column and in the order (event_id, session_id). Reordering it
        // fails this comparison.
        final HashMap<String, androidx.room.q.e.a> _columnsQuestionsCount = new HashMap<String, androidx.room.q.e.a>(4);
        _columnsQuestionsCount.put("id", new androidx.room.q.e.a("id", "INTEGER", true, 1));
        _columnsQuestionsCount.put("event_id", new androidx.room.q.e.a("event_id", "INTEGER", true, 0));
        _columnsQuestionsCount.put("session_id", new androidx.room.q.e.a("session_id", "INTEGER", true, 0));
        _columnsQuestionsCount.put("count", new androidx.room.q.e.a("count", "INTEGER", true, 0));
        final HashSet<androidx.room.q.e.b> _foreignKeysQuestionsCount = new HashSet<androidx.room.q.e.b>(0);
        final HashSet<androidx.room.q.e.d> _indicesQuestionsCount = new HashSet<androidx.room.q.e.d>(1);
        _indicesQuestionsCount.add(new androidx.room.q.e.d("index_questions_count_event_id_session_id", true, Arrays.asList("event_id", "session_id")));
        final androidx.room.q.e _infoQuestionsCount = new androidx.room.q.e("questions_count", _columnsQuestionsCount, _foreignKeysQuestionsCount, _indicesQuestionsCount);
        final androidx.room.q.e _existingQuestionsCount = androidx.room.q.e.a(_db, "questions_count");
        if (! _infoQuestionsCount.equals(_existingQuestionsCount)) {
          throw new IllegalStateException("Migration didn't properly handle questions_count(com.allenex.syrefen.questions.data.QuestionsCount).\n"
                  + " Expected:\n" + _infoQuestionsCount + "\n"
                  + " Found:\n" + _existingQuestionsCount);
        }
      }
    }, "b351954cc9b18826fcb65241cefaef6c", "5cb84751251d919ea36797bfa5058de9");
    // The open helper is built from the given configuration, with the open callback above attached
    // so creation, validation and open hooks run through it.
    final g.r.a.c.b.a _configBuilder = g.r.a.c.b.a(configuration.b);
    _configBuilder.a(configuration.c);
    _configBuilder.a(_openCallback);
    final g.r.a.c.b _sqliteConfig = _configBuilder.a();
    final g.r.a.c _helper = configuration.a.a(_sqliteConfig);
    return _helper;
  }
}
