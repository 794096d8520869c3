/*
 * Persists questions, their likes and per-session question counts in a Room database, using RxJava
 * types for most calls. Write paths share one shape: build a Completable whose callable opens a
 * transaction, runs a prebuilt insert, delete or update statement, marks success and ends the
 * transaction. Read paths bind a pooled RoomSQLiteQuery when the method is called, then map each
 * cursor row into a Question2, QuestionLike2 or QuestionsCount2 when subscribed. Timestamps go
 * through one shared DateConverter in both directions. saveCount and getCount run synchronously
 * and must be called off the main thread.
 */
package com.allenex.syrefen.questions.sync;

import android.database.Cursor;

import androidx.room.EmptyResultSetException;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import app.data.room.DateConverter;

import com.allenex.syrefen.questions.data.QuestionLike2;
import com.allenex.syrefen.questions.data.QuestionsCount2;
import com.allenex.syrefen.questions.data.Question2;

import io.reactivex.Completable;
import io.reactivex.Maybe;
import io.reactivex.Single;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Room-backed storage for questions, their likes and per-session question counts.
 */
public final class ModuleFirst implements QuestionDao {
  /**
   * Database handed in by the caller; every adapter and shared statement below is bound to it, and
   * all transactions in this class are opened on it.
   */
  private final RoomDatabase database;

  /**
   * One converter instance shared by the question bind code and every question read path, so a
   * Date written as a Long is read back through the same conversion.
   */
  private final DateConverter dateConverter = new DateConverter();

  /**
   * Insert-or-replace writer for the questions table, used by insertQuestion; its bind order must
   * match the fourteen columns in its SQL.
   */
  private final EntityInsertionAdapter questionInsertionAdapter;

  /**
   * Insert-or-replace writer for questions_count, used only by the synchronous saveCount.
   */
  private final EntityInsertionAdapter questionCountInsertionAdapter;

  /**
   * Insert-or-replace writer for questions_likes, used by insertLike; binds nine columns in the
   * order its SQL lists them.
   */
  private final EntityInsertionAdapter questionLikeInsertionAdapter;

  /**
   * Removes question rows by matching only the id column of each entity passed to handle or
   * handleMultiple.
   */
  private final EntityDeletionOrUpdateAdapter questionDeletionAdapter;

  /**
   * Removes like rows by matching only their id column, for single likes or lists of likes.
   */
  private final EntityDeletionOrUpdateAdapter questionLikeDeletionAdapter;

  /**
   * Reusable compiled statement; acquire hands out the cached statement, and release must follow
   * each use so later calls can reuse it.
   */
  private final SharedSQLiteStatement deleteQuestionByServerIdStatement;

  private final SharedSQLiteStatement deleteQuestionLikeByServerIdStatement;

  /**
   * Rewrites question_server_id on every like whose question_id equals the second bound value; any
   * number of rows may change.
   */
  private final SharedSQLiteStatement updateQuestionLikeQuestionServerIdStatement;

  /**
   * Sets server_id on the single like row whose id equals the second bound value.
   */
  private final SharedSQLiteStatement updateQuestionLikeServerIdStatement;

  /**
   * Builds every adapter and shared statement up front; each compiles its SQL from createQuery
   * when it is first acquired, not here.
   */
  public ModuleFirst(final RoomDatabase __db) {
    this.database = __db;
    this.questionInsertionAdapter = new EntityInsertionAdapter<Question2>(__db) {
      @Override
      public String createQuery() {
        // nullif turns an id of 0 into NULL, so a new entity with id 0 gets a fresh rowid from
        // SQLite, while a nonzero id such as 7 is written as 7. OR REPLACE makes a row that
        // conflicts on a unique constraint get replaced instead of failing the insert.
        return "INSERT OR REPLACE INTO `questions`(`id`,`server_id`,`event_id`,`session_id`,`attendee_id`,`device_id`,`body`,`created_at`,`updated_at`,`moderated_at`,`anonymous`,`accepted`,`deleted`,`synced`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(final SupportSQLiteStatement stmt, final Question2 value) {
        // Positions 1 to 14 follow the column list above; moving a column in the SQL without
        // moving its bind writes values into the wrong columns.
        stmt.bindLong(1, value.getId());
        // Nullable fields bind SQL NULL explicitly, because the typed bind calls need a non-null
        // value.
        if (value.getServerId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getServerId());
        }
        stmt.bindLong(3, value.getEventId());
        stmt.bindLong(4, value.getSessionId());
        if (value.getAttendeeId() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindLong(5, value.getAttendeeId());
        }
        if (value.getDeviceId() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getDeviceId());
        }
        if (value.getBody() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getBody());
        }
        final Long _tmp;
        // A null Long from the converter is stored as SQL NULL; otherwise the Long is stored as an
        // integer column.
        _tmp = dateConverter.dateToLong(value.getCreatedAt());
        if (_tmp == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindLong(8, _tmp);
        }
        final Long _tmp_1;
        _tmp_1 = dateConverter.dateToLong(value.getUpdatedAt());
        if (_tmp_1 == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindLong(9, _tmp_1);
        }
        final Long _tmp_2;
        _tmp_2 = dateConverter.dateToLong(value.getModeratedAt());
        if (_tmp_2 == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindLong(10, _tmp_2);
        }
        final int _tmp_3;
        // Booleans are stored as 1 or 0; the read paths turn any nonzero value back into true.
        _tmp_3 = value.isAnonymous() ? 1 : 0;
        stmt.bindLong(11, _tmp_3);
        final int _tmp_4;
        _tmp_4 = value.isAccepted() ? 1 : 0;
        stmt.bindLong(12, _tmp_4);
        final int _tmp_5;
        _tmp_5 = value.isDeleted() ? 1 : 0;
        stmt.bindLong(13, _tmp_5);
        final int _tmp_6;
        _tmp_6 = value.isSynced() ? 1 : 0;
        stmt.bindLong(14, _tmp_6);
      }
    };
    this.questionCountInsertionAdapter = new EntityInsertionAdapter<QuestionsCount2>(__db) {
      @Override
      public String createQuery() {
        // Same nullif rule as for questions: a count entity with id 0 is inserted as a new row,
        // while a nonzero id is written as that id.
        return "INSERT OR REPLACE INTO `questions_count`(`id`,`event_id`,`session_id`,`count`) VALUES (nullif(?, 0),?,?,?)";
      }

      @Override
      public void bind(final SupportSQLiteStatement stmt, final QuestionsCount2 value) {
        stmt.bindLong(1, value.getId());
        stmt.bindLong(2, value.getEventId());
        stmt.bindLong(3, value.getSessionId());
        stmt.bindLong(4, value.getCount());
      }
    };
    this.questionLikeInsertionAdapter = new EntityInsertionAdapter<QuestionLike2>(__db) {
      @Override
      public String createQuery() {
        // Nine columns; question_id is an optional Long and question_server_id an optional String,
        // so a like can point at its question by either key.
        return "INSERT OR REPLACE INTO `questions_likes`(`id`,`server_id`,`question_id`,`question_server_id`,`event_id`,`session_id`,`attendee_id`,`device_id`,`deleted`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(final SupportSQLiteStatement stmt, final QuestionLike2 value) {
        stmt.bindLong(1, value.getId());
        if (value.getServerId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getServerId());
        }
        if (value.getQuestionId() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindLong(3, value.getQuestionId());
        }
        if (value.getQuestionServerId() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getQuestionServerId());
        }
        stmt.bindLong(5, value.getEventId());
        stmt.bindLong(6, value.getSessionId());
        if (value.getAttendeeId() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindLong(7, value.getAttendeeId());
        }
        if (value.getDeviceId() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getDeviceId());
        }
        final int _tmp;
        _tmp = value.isDeleted() ? 1 : 0;
        stmt.bindLong(9, _tmp);
      }
    };
    this.questionDeletionAdapter = new EntityDeletionOrUpdateAdapter<Question2>(__db) {
      @Override
      public String createQuery() {
        // Only the entity's id is bound, so the other fields of the passed object have no effect
        // on which row is deleted.
        return "DELETE FROM `questions` WHERE `id` = ?";
      }

      @Override
      public void bind(final SupportSQLiteStatement stmt, final Question2 value) {
        stmt.bindLong(1, value.getId());
      }
    };
    this.questionLikeDeletionAdapter = new EntityDeletionOrUpdateAdapter<QuestionLike2>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `questions_likes` WHERE `id` = ?";
      }

      @Override
      public void bind(final SupportSQLiteStatement stmt, final QuestionLike2 value) {
        stmt.bindLong(1, value.getId());
      }
    };
    // A NULL bound here makes the WHERE clause compare with NULL, which matches no row, so nothing
    // is deleted.
    this.deleteQuestionByServerIdStatement = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "delete from questions where server_id = ?";
        return _query;
      }
    };
    this.deleteQuestionLikeByServerIdStatement = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "delete from questions_likes where server_id = ?";
        return _query;
      }
    };
    this.updateQuestionLikeQuestionServerIdStatement = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "update questions_likes set question_server_id = ? where question_id = ?";
        return _query;
      }
    };
    this.updateQuestionLikeServerIdStatement = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "update questions_likes set server_id = ? where id = ?";
        return _query;
      }
    };
  }

  /**
   * Nothing runs until the Completable is subscribed, and each subscription runs the insert again.
   */
  @Override
  public Completable insertQuestion(final Question2 question) {
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        // The transaction wraps the write so it commits only once setTransactionSuccessful has
        // run.
        database.beginTransaction();
        try {
          questionInsertionAdapter.insert(question);
          // If insert throws, this line is skipped, endTransaction rolls back, and the exception
          // reaches the subscriber as an error.
          database.setTransactionSuccessful();
          return null;
        } finally {
          // Always closes the transaction, committing only when it was marked successful above.
          database.endTransaction();
        }
      }
    });
  }

  @Override
  public Completable updateQuestion(final Question2 question) {
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        database.beginTransaction();
        try {
          questionDeletionAdapter.handle(question);
          database.setTransactionSuccessful();
          return null;
        } finally {
          database.endTransaction();
        }
      }
    });
  }

  @Override
  public Completable updateLikes(final List<QuestionLike2> likes) {
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        database.beginTransaction();
        try {
          questionLikeDeletionAdapter.handleMultiple(likes);
          database.setTransactionSuccessful();
          return null;
        } finally {
          database.endTransaction();
        }
      }
    });
  }

  /**
   * Returns the questions of one event that still have no server_id and are not flagged deleted;
   * an event with none gives an empty list, never null.
   */
  @Override
  public Single<List<Question2>> getUnsyncedQuestions(final long eventId) {
    final String _sql = "select * from questions where event_id = ? and server_id is null and deleted = 0";
    // The query is taken from Room's pool and bound right away, so the eventId is fixed when this
    // method is called, not when the Single is subscribed.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, eventId);
    return Single.fromCallable(new Callable<List<Question2>>() {
      @Override
      public List<Question2> call() throws Exception {
        // The query runs on whatever thread subscribes; the false argument means no cancellation
        // signal is attached.
        final Cursor _cursor = DBUtil.query(database, _statement, false);
        try {
          // Column positions are looked up once by name before the loop; a missing column throws
          // here instead of yielding wrong data.
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfServerId = CursorUtil.getColumnIndexOrThrow(_cursor, "server_id");
          final int _cursorIndexOfEventId = CursorUtil.getColumnIndexOrThrow(_cursor, "event_id");
          final int _cursorIndexOfSessionId = CursorUtil.getColumnIndexOrThrow(_cursor, "session_id");
          final int _cursorIndexOfAttendeeId = CursorUtil.getColumnIndexOrThrow(_cursor, "attendee_id");
          final int _cursorIndexOfDeviceId = CursorUtil.getColumnIndexOrThrow(_cursor, "device_id");
          final int _cursorIndexOfBody = CursorUtil.getColumnIndexOrThrow(_cursor, "body");
          final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "created_at");
          final int _cursorIndexOfUpdatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "updated_at");
          final int _cursorIndexOfModeratedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "moderated_at");
          final int _cursorIndexOfAnonymous = CursorUtil.getColumnIndexOrThrow(_cursor, "anonymous");
          final int _cursorIndexOfAccepted = CursorUtil.getColumnIndexOrThrow(_cursor, "accepted");
          final int _cursorIndexOfDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "deleted");
          final int _cursorIndexOfSynced = CursorUtil.getColumnIndexOrThrow(_cursor, "synced");
          // Presizing to the row count avoids regrowing the list while rows are copied.
          final List<Question2> _result = new ArrayList<Question2>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final Question2 _item;
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            final String _tmpServerId;
            _tmpServerId = _cursor.getString(_cursorIndexOfServerId);
            final long _tmpEventId;
            _tmpEventId = _cursor.getLong(_cursorIndexOfEventId);
            final long _tmpSessionId;
            _tmpSessionId = _cursor.getLong(_cursorIndexOfSessionId);
            final Long _tmpAttendeeId;
            // isNull is checked first because getLong returns 0 for a NULL cell, which would turn
            // a missing attendee into attendee 0.
            if (_cursor.isNull(_cursorIndexOfAttendeeId)) {
              _tmpAttendeeId = null;
            } else {
              _tmpAttendeeId = _cursor.getLong(_cursorIndexOfAttendeeId);
            }
            final String _tmpDeviceId;
            _tmpDeviceId = _cursor.getString(_cursorIndexOfDeviceId);
            final String _tmpBody;
            _tmpBody = _cursor.getString(_cursorIndexOfBody);
            final Date _tmpCreatedAt;
            final Long _tmp;
            // Same NULL guard for each timestamp: a NULL cell hands null to longToDate instead of
            // 0.
            if (_cursor.isNull(_cursorIndexOfCreatedAt)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getLong(_cursorIndexOfCreatedAt);
            }
            _tmpCreatedAt = dateConverter.longToDate(_tmp);
            final Date _tmpUpdatedAt;
            final Long _tmp_1;
            if (_cursor.isNull(_cursorIndexOfUpdatedAt)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getLong(_cursorIndexOfUpdatedAt);
            }
            _tmpUpdatedAt = dateConverter.longToDate(_tmp_1);
            final Date _tmpModeratedAt;
            final Long _tmp_2;
            if (_cursor.isNull(_cursorIndexOfModeratedAt)) {
              _tmp_2 = null;
            } else {
              _tmp_2 = _cursor.getLong(_cursorIndexOfModeratedAt);
            }
            _tmpModeratedAt = dateConverter.longToDate(_tmp_2);
            final boolean _tmpAnonymous;
            // Any nonzero integer reads back as true, matching the 1/0 the insert adapter writes.
            _tmpAnonymous = _cursor.getInt(_cursorIndexOfAnonymous) != 0;
            final boolean _tmpAccepted;
            _tmpAccepted = _cursor.getInt(_cursorIndexOfAccepted) != 0;
            final boolean _tmpDeleted;
            _tmpDeleted = _cursor.getInt(_cursorIndexOfDeleted) != 0;
            final boolean _tmpSynced;
            _tmpSynced = _cursor.getInt(_cursorIndexOfSynced) != 0;
            // Argument order must match the Question2 constructor; swapping two arguments of the
            // same type would compile and silently swap the fields.
            _item = new Question2(_tmpId, _tmpServerId, _tmpEventId, _tmpSessionId, _tmpAttendeeId, _tmpDeviceId, _tmpBody, _tmpCreatedAt, _tmpUpdatedAt, _tmpModeratedAt, _tmpAnonymous, _tmpAccepted, _tmpDeleted, _tmpSynced);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // The pooled query goes back to Room only when this callable is garbage-collected, so each
      // subscription can run it again with the same bound eventId.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Runs at once on the calling thread, not inside an Rx type, and returns only after the
   * transaction has ended.
   */
  @Override
  public void saveCount(final QuestionsCount2 count) {
    // Throws if called from the main thread, before any transaction is opened.
    database.assertNotMainThread();
    database.beginTransaction();
    try {
      questionCountInsertionAdapter.insert(count);
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
    }
  }

  @Override
  public Completable updateQuestions(final List<Question2> questions) {
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        database.beginTransaction();
        try {
          questionDeletionAdapter.handleMultiple(questions);
          database.setTransactionSuccessful();
          return null;
        } finally {
          database.endTransaction();
        }
      }
    });
  }

  /**
   * The shared statement is acquired and bound inside the callable, so each subscription binds the
   * serverId again.
   */
  @Override
  public Completable deleteLikeByServerId(final String serverId) {
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        final SupportSQLiteStatement _stmt = deleteQuestionLikeByServerIdStatement.acquire();
        int _argIndex = 1;
        // A null serverId binds NULL, and server_id = NULL is never true, so the delete removes no
        // rows.
        if (serverId == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, serverId);
        }
        database.beginTransaction();
        try {
          _stmt.executeUpdateDelete();
          database.setTransactionSuccessful();
          return null;
        } finally {
          database.endTransaction();
          // Released after endTransaction and in the finally block, so the cached statement is
          // given back even when the delete throws.
          deleteQuestionLikeByServerIdStatement.release(_stmt);
        }
      }
    });
  }

  @Override
  public Completable updateLike(final QuestionLike2 like) {
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        database.beginTransaction();
        try {
          questionLikeDeletionAdapter.handle(like);
          database.setTransactionSuccessful();
          return null;
        } finally {
          database.endTransaction();
        }
      }
    });
  }

  /**
   * The pooled query is bound at call time and released by the finalizer further down, as in the
   * other list reads.
   */
  @Override
  public Single<List<QuestionLike2>> getUnsyncedLikes(final long eventId) {
    final String _sql = "select * from questions_likes where event_id = ? and deleted = 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, eventId);
    return Single.fromCallable(new Callable<List<QuestionLike2>>() {
      @Override
      public List<QuestionLike2> call() throws Exception {
        final Cursor _cursor = DBUtil.query(database, _statement, false);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfServerId = CursorUtil.getColumnIndexOrThrow(_cursor, "server_id");
          final int _cursorIndexOfQuestionId = CursorUtil.getColumnIndexOrThrow(_cursor, "question_id");
          final int _cursorIndexOfQuestionServerId = CursorUtil.getColumnIndexOrThrow(_cursor, "question_server_id");
          final int _cursorIndexOfEventId = CursorUtil.getColumnIndexOrThrow(_cursor, "event_id");
          final int _cursorIndexOfSessionId = CursorUtil.getColumnIndexOrThrow(_cursor, "session_id");
          final int _cursorIndexOfAttendeeId = CursorUtil.getColumnIndexOrThrow(_cursor, "attendee_id");
          final int _cursorIndexOfDeviceId = CursorUtil.getColumnIndexOrThrow(_cursor, "device_id");
          final int _cursorIndexOfDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "deleted");
          final List<QuestionLike2> _result = new ArrayList<QuestionLike2>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final QuestionLike2 _item;
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            final String _tmpServerId;
            _tmpServerId = _cursor.getString(_cursorIndexOfServerId);
            final Long _tmpQuestionId;
            // question_id is a nullable Long, so NULL stays null instead of becoming 0;
            // question_server_id and device_id come back as null strings without a check.
            if (_cursor.isNull(_cursorIndexOfQuestionId)) {
              _tmpQuestionId = null;
            } else {
              _tmpQuestionId = _cursor.getLong(_cursorIndexOfQuestionId);
            }
            final String _tmpQuestionServerId;
            _tmpQuestionServerId = _cursor.getString(_cursorIndexOfQuestionServerId);
            final long _tmpEventId;
            _tmpEventId = _cursor.getLong(_cursorIndexOfEventId);
            final long _tmpSessionId;
            _tmpSessionId = _cursor.getLong(_cursorIndexOfSessionId);
            final Long _tmpAttendeeId;
            if (_cursor.isNull(_cursorIndexOfAttendeeId)) {
              _tmpAttendeeId = null;
            } else {
              _tmpAttendeeId = _cursor.getLong(_cursorIndexOfAttendeeId);
            }
            final String _tmpDeviceId;
            _tmpDeviceId = _cursor.getString(_cursorIndexOfDeviceId);
            final boolean _tmpDeleted;
            _tmpDeleted = _cursor.getInt(_cursorIndexOfDeleted) != 0;
            _item = new QuestionLike2(_tmpId, _tmpServerId, _tmpQuestionId, _tmpQuestionServerId, _tmpEventId, _tmpSessionId, _tmpAttendeeId, _tmpDeviceId, _tmpDeleted);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public Completable deleteLike(final long questionServerId, final String deviceId) {
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        final SupportSQLiteStatement _stmt = updateQuestionLikeServerIdStatement.acquire();
        int _argIndex = 1;
        if (deviceId == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, deviceId);
        }
        _argIndex = 2;
        _stmt.bindLong(_argIndex, questionServerId);
        database.beginTransaction();
        try {
          _stmt.executeUpdateDelete();
          database.setTransactionSuccessful();
          return null;
        } finally {
          database.endTransaction();
          // Release comes after endTransaction on both the success and the failure path.
          updateQuestionLikeServerIdStatement.release(_stmt);
        }
      }
    });
  }

  /**
   * Deletes every like whose server_id appears in the list, all in one statement.
   */
  @Override
  public Completable deleteLikesByServerIds(final List<String> serverIds) {
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        // The SQL is built per subscription because the number of placeholders depends on the list
        // size.
        final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
        _stringBuilder.append("delete from questions_likes where server_id in (");
        final int _inputSize = serverIds.size();
        // Adds one placeholder per element; for example, three ids give "delete from
        // questions_likes where server_id in (?,?,?)".
        StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        _stringBuilder.append(")");
        final String _sql = _stringBuilder.toString();
        // Unlike the shared statements, this one is compiled fresh for each run, because its text
        // changes with the list length.
        final SupportSQLiteStatement _stmt = database.compileStatement(_sql);
        int _argIndex = 1;
        // Bind positions start at 1 and rise with each element, so element k of the list fills
        // placeholder k+1. A null element binds NULL, which matches no row inside IN.
        for (String _item : serverIds) {
          if (_item == null) {
            _stmt.bindNull(_argIndex);
          } else {
            _stmt.bindString(_argIndex, _item);
          }
          _argIndex++;
        }
        // The transaction opens only after binding, so a bad list fails before any write starts.
        database.beginTransaction();
        try {
          _stmt.executeUpdateDelete();
          database.setTransactionSuccessful();
          return null;
        } finally {
          database.endTransaction();
        }
      }
    });
  }

  /**
   * Looks up one question by server_id, emitting it or completing empty.
   */
  @Override
  public Maybe<Question2> getQuestionByServerId(final String serverId) {
    final String _sql = "select * from questions where server_id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null serverId binds NULL, so server_id = NULL matches nothing and the Maybe completes
    // without a value.
    if (serverId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, serverId);
    }
    // Maybe.fromCallable treats a null return as empty completion rather than an error, which is
    // how the no-row case below reaches subscribers.
    return Maybe.fromCallable(new Callable<Question2>() {
      @Override
      public Question2 call() throws Exception {
        final Cursor _cursor = DBUtil.query(database, _statement, false);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfServerId = CursorUtil.getColumnIndexOrThrow(_cursor, "server_id");
          final int _cursorIndexOfEventId = CursorUtil.getColumnIndexOrThrow(_cursor, "event_id");
          final int _cursorIndexOfSessionId = CursorUtil.getColumnIndexOrThrow(_cursor, "session_id");
          final int _cursorIndexOfAttendeeId = CursorUtil.getColumnIndexOrThrow(_cursor, "attendee_id");
          final int _cursorIndexOfDeviceId = CursorUtil.getColumnIndexOrThrow(_cursor, "device_id");
          final int _cursorIndexOfBody = CursorUtil.getColumnIndexOrThrow(_cursor, "body");
          final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "created_at");
          final int _cursorIndexOfUpdatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "updated_at");
          final int _cursorIndexOfModeratedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "moderated_at");
          final int _cursorIndexOfAnonymous = CursorUtil.getColumnIndexOrThrow(_cursor, "anonymous");
          final int _cursorIndexOfAccepted = CursorUtil.getColumnIndexOrThrow(_cursor, "accepted");
          final int _cursorIndexOfDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "deleted");
          final int _cursorIndexOfSynced = CursorUtil.getColumnIndexOrThrow(_cursor, "synced");
          final Question2 _result;
          // Only the first row is read; if several rows share the server_id, the rest are ignored.
          if(_cursor.moveToFirst()) {
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            final String _tmpServerId;
            _tmpServerId = _cursor.getString(_cursorIndexOfServerId);
            final long _tmpEventId;
            _tmpEventId = _cursor.getLong(_cursorIndexOfEventId);
            final long _tmpSessionId;
            _tmpSessionId = _cursor.getLong(_cursorIndexOfSessionId);
            final Long _tmpAttendeeId;
            if (_cursor.isNull(_cursorIndexOfAttendeeId)) {
              _tmpAttendeeId = null;
            } else {
              _tmpAttendeeId = _cursor.getLong(_cursorIndexOfAttendeeId);
            }
            final String _tmpDeviceId;
            _tmpDeviceId = _cursor.getString(_cursorIndexOfDeviceId);
            final String _tmpBody;
            _tmpBody = _cursor.getString(_cursorIndexOfBody);
            final Date _tmpCreatedAt;
            final Long _tmp;
            if (_cursor.isNull(_cursorIndexOfCreatedAt)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getLong(_cursorIndexOfCreatedAt);
            }
            _tmpCreatedAt = dateConverter.longToDate(_tmp);
            final Date _tmpUpdatedAt;
            final Long _tmp_1;
            if (_cursor.isNull(_cursorIndexOfUpdatedAt)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getLong(_cursorIndexOfUpdatedAt);
            }
            _tmpUpdatedAt = dateConverter.longToDate(_tmp_1);
            final Date _tmpModeratedAt;
            final Long _tmp_2;
            if (_cursor.isNull(_cursorIndexOfModeratedAt)) {
              _tmp_2 = null;
            } else {
              _tmp_2 = _cursor.getLong(_cursorIndexOfModeratedAt);
            }
            _tmpModeratedAt = dateConverter.longToDate(_tmp_2);
            final boolean _tmpAnonymous;
            _tmpAnonymous = _cursor.getInt(_cursorIndexOfAnonymous) != 0;
            final boolean _tmpAccepted;
            _tmpAccepted = _cursor.getInt(_cursorIndexOfAccepted) != 0;
            final boolean _tmpDeleted;
            _tmpDeleted = _cursor.getInt(_cursorIndexOfDeleted) != 0;
            final boolean _tmpSynced;
            _tmpSynced = _cursor.getInt(_cursorIndexOfSynced) != 0;
            _result = new Question2(_tmpId, _tmpServerId, _tmpEventId, _tmpSessionId, _tmpAttendeeId, _tmpDeviceId, _tmpBody, _tmpCreatedAt, _tmpUpdatedAt, _tmpModeratedAt, _tmpAnonymous, _tmpAccepted, _tmpDeleted, _tmpSynced);
          } else {
            // Null here becomes an empty Maybe, not a NullPointerException.
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Same insert-or-replace pattern as insertQuestion: a like with id 0 gets a new row, and a like
   * with an existing id replaces it.
   */
  @Override
  public Completable insertLike(final QuestionLike2 like) {
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        database.beginTransaction();
        try {
          questionLikeInsertionAdapter.insert(like);
          database.setTransactionSuccessful();
          return null;
        } finally {
          database.endTransaction();
        }
      }
    });
  }

  /**
   * Deletes questions whose server_id equals the argument, using the cached shared statement.
   */
  @Override
  public Completable deleteQuestionByServerId(final String serverId) {
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        final SupportSQLiteStatement _stmt = deleteQuestionByServerIdStatement.acquire();
        int _argIndex = 1;
        // A null serverId binds NULL, so the delete removes nothing and still completes normally.
        if (serverId == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, serverId);
        }
        database.beginTransaction();
        try {
          _stmt.executeUpdateDelete();
          database.setTransactionSuccessful();
          return null;
        } finally {
          database.endTransaction();
          // Returning the statement in finally keeps the cached instance free for the next caller
          // even after a failed delete.
          deleteQuestionByServerIdStatement.release(_stmt);
        }
      }
    });
  }

  /**
   * The query text and eventId are fixed when this method runs; rows are read and mapped only on
   * subscription.
   */
  @Override
  public Single<List<Question2>> getQuestions(final long eventId) {
    final String _sql = "select * from questions where event_id = ? and deleted = 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, eventId);
    return Single.fromCallable(new Callable<List<Question2>>() {
      @Override
      public List<Question2> call() throws Exception {
        final Cursor _cursor = DBUtil.query(database, _statement, false);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfServerId = CursorUtil.getColumnIndexOrThrow(_cursor, "server_id");
          final int _cursorIndexOfEventId = CursorUtil.getColumnIndexOrThrow(_cursor, "event_id");
          final int _cursorIndexOfSessionId = CursorUtil.getColumnIndexOrThrow(_cursor, "session_id");
          final int _cursorIndexOfAttendeeId = CursorUtil.getColumnIndexOrThrow(_cursor, "attendee_id");
          final int _cursorIndexOfDeviceId = CursorUtil.getColumnIndexOrThrow(_cursor, "device_id");
          final int _cursorIndexOfBody = CursorUtil.getColumnIndexOrThrow(_cursor, "body");
          final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "created_at");
          final int _cursorIndexOfUpdatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "updated_at");
          final int _cursorIndexOfModeratedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "moderated_at");
          final int _cursorIndexOfAnonymous = CursorUtil.getColumnIndexOrThrow(_cursor, "anonymous");
          final int _cursorIndexOfAccepted = CursorUtil.getColumnIndexOrThrow(_cursor, "accepted");
          final int _cursorIndexOfDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "deleted");
          final int _cursorIndexOfSynced = CursorUtil.getColumnIndexOrThrow(_cursor, "synced");
          final List<Question2> _result = new ArrayList<Question2>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final Question2 _item;
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            final String _tmpServerId;
            _tmpServerId = _cursor.getString(_cursorIndexOfServerId);
            final long _tmpEventId;
            _tmpEventId = _cursor.getLong(_cursorIndexOfEventId);
            final long _tmpSessionId;
            _tmpSessionId = _cursor.getLong(_cursorIndexOfSessionId);
            final Long _tmpAttendeeId;
            if (_cursor.isNull(_cursorIndexOfAttendeeId)) {
              _tmpAttendeeId = null;
            } else {
              _tmpAttendeeId = _cursor.getLong(_cursorIndexOfAttendeeId);
            }
            final String _tmpDeviceId;
            _tmpDeviceId = _cursor.getString(_cursorIndexOfDeviceId);
            final String _tmpBody;
            _tmpBody = _cursor.getString(_cursorIndexOfBody);
            final Date _tmpCreatedAt;
            final Long _tmp;
            if (_cursor.isNull(_cursorIndexOfCreatedAt)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getLong(_cursorIndexOfCreatedAt);
            }
            _tmpCreatedAt = dateConverter.longToDate(_tmp);
            final Date _tmpUpdatedAt;
            final Long _tmp_1;
            if (_cursor.isNull(_cursorIndexOfUpdatedAt)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getLong(_cursorIndexOfUpdatedAt);
            }
            _tmpUpdatedAt = dateConverter.longToDate(_tmp_1);
            final Date _tmpModeratedAt;
            final Long _tmp_2;
            if (_cursor.isNull(_cursorIndexOfModeratedAt)) {
              _tmp_2 = null;
            } else {
              _tmp_2 = _cursor.getLong(_cursorIndexOfModeratedAt);
            }
            _tmpModeratedAt = dateConverter.longToDate(_tmp_2);
            final boolean _tmpAnonymous;
            _tmpAnonymous = _cursor.getInt(_cursorIndexOfAnonymous) != 0;
            final boolean _tmpAccepted;
            _tmpAccepted = _cursor.getInt(_cursorIndexOfAccepted) != 0;
            final boolean _tmpDeleted;
            _tmpDeleted = _cursor.getInt(_cursorIndexOfDeleted) != 0;
            final boolean _tmpSynced;
            _tmpSynced = _cursor.getInt(_cursorIndexOfSynced) != 0;
            _item = new Question2(_tmpId, _tmpServerId, _tmpEventId, _tmpSessionId, _tmpAttendeeId, _tmpDeviceId, _tmpBody, _tmpCreatedAt, _tmpUpdatedAt, _tmpModeratedAt, _tmpAnonymous, _tmpAccepted, _tmpDeleted, _tmpSynced);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public Completable deleteQuestion(final long questionServerId, final String serverId) {
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        final SupportSQLiteStatement _stmt = updateQuestionLikeQuestionServerIdStatement.acquire();
        int _argIndex = 1;
        if (serverId == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, serverId);
        }
        _argIndex = 2;
        _stmt.bindLong(_argIndex, questionServerId);
        database.beginTransaction();
        try {
          _stmt.executeUpdateDelete();
          database.setTransactionSuccessful();
          return null;
        } finally {
          database.endTransaction();
          // Released after the transaction ends, whether or not the update succeeded.
          updateQuestionLikeQuestionServerIdStatement.release(_stmt);
        }
      }
    });
  }

  /**
   * Synchronous lookup of one count row by event and session; returns null when there is none, so
   * callers must check for null.
   */
  @Override
  public QuestionsCount2 getCount(final long eventId, final long sessionId) {
    final String _sql = "select * from questions_count where event_id = ? and session_id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, eventId);
    _argIndex = 2;
    _statement.bindLong(_argIndex, sessionId);
    // Main-thread check comes after binding but before the query runs.
    database.assertNotMainThread();
    final Cursor _cursor = DBUtil.query(database, _statement, false);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfEventId = CursorUtil.getColumnIndexOrThrow(_cursor, "event_id");
      final int _cursorIndexOfSessionId = CursorUtil.getColumnIndexOrThrow(_cursor, "session_id");
      final int _cursorIndexOfCount = CursorUtil.getColumnIndexOrThrow(_cursor, "count");
      final QuestionsCount2 _result;
      // Only the first matching row is used; a session with several count rows reports whichever
      // SQLite returns first.
      if(_cursor.moveToFirst()) {
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        final long _tmpEventId;
        _tmpEventId = _cursor.getLong(_cursorIndexOfEventId);
        final long _tmpSessionId;
        _tmpSessionId = _cursor.getLong(_cursorIndexOfSessionId);
        final long _tmpCount;
        _tmpCount = _cursor.getLong(_cursorIndexOfCount);
        _result = new QuestionsCount2(_tmpId, _tmpEventId, _tmpSessionId, _tmpCount);
      } else {
        // No row gives null here, unlike the Rx reads, which give an empty list or empty Maybe.
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      // The query is released here in finally, since there is no Rx callable whose finalizer could
      // release it later.
      _statement.release();
    }
  }

  /**
   * Returns likes that have no server_id yet but whose question_server_id is set, and that are not
   * flagged deleted, for one event.
   */
  @Override
  public Single<List<QuestionLike2>> getLikes(final long eventId) {
    final String _sql = "select * from questions_likes where event_id = ? and server_id is null and question_server_id is not null and deleted = 0";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, eventId);
    return Single.fromCallable(new Callable<List<QuestionLike2>>() {
      @Override
      public List<QuestionLike2> call() throws Exception {
        final Cursor _cursor = DBUtil.query(database, _statement, false);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfServerId = CursorUtil.getColumnIndexOrThrow(_cursor, "server_id");
          final int _cursorIndexOfQuestionId = CursorUtil.getColumnIndexOrThrow(_cursor, "question_id");
          final int _cursorIndexOfQuestionServerId = CursorUtil.getColumnIndexOrThrow(_cursor, "question_server_id");
          final int _cursorIndexOfEventId = CursorUtil.getColumnIndexOrThrow(_cursor, "event_id");
          final int _cursorIndexOfSessionId = CursorUtil.getColumnIndexOrThrow(_cursor, "session_id");
          final int _cursorIndexOfAttendeeId = CursorUtil.getColumnIndexOrThrow(_cursor, "attendee_id");
          final int _cursorIndexOfDeviceId = CursorUtil.getColumnIndexOrThrow(_cursor, "device_id");
          final int _cursorIndexOfDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "deleted");
          final List<QuestionLike2> _result = new ArrayList<QuestionLike2>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final QuestionLike2 _item;
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            final String _tmpServerId;
            _tmpServerId = _cursor.getString(_cursorIndexOfServerId);
            final Long _tmpQuestionId;
            if (_cursor.isNull(_cursorIndexOfQuestionId)) {
              _tmpQuestionId = null;
            } else {
              _tmpQuestionId = _cursor.getLong(_cursorIndexOfQuestionId);
            }
            final String _tmpQuestionServerId;
            _tmpQuestionServerId = _cursor.getString(_cursorIndexOfQuestionServerId);
            final long _tmpEventId;
            _tmpEventId = _cursor.getLong(_cursorIndexOfEventId);
            final long _tmpSessionId;
            _tmpSessionId = _cursor.getLong(_cursorIndexOfSessionId);
            final Long _tmpAttendeeId;
            if (_cursor.isNull(_cursorIndexOfAttendeeId)) {
              _tmpAttendeeId = null;
            } else {
              _tmpAttendeeId = _cursor.getLong(_cursorIndexOfAttendeeId);
            }
            final String _tmpDeviceId;
            _tmpDeviceId = _cursor.getString(_cursorIndexOfDeviceId);
            final boolean _tmpDeleted;
            _tmpDeleted = _cursor.getInt(_cursorIndexOfDeleted) != 0;
            _item = new QuestionLike2(_tmpId, _tmpServerId, _tmpQuestionId, _tmpQuestionServerId, _tmpEventId, _tmpSessionId, _tmpAttendeeId, _tmpDeviceId, _tmpDeleted);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * The four arguments fill four placeholders; each pair is joined by OR, so a like matches on
   * either of its question keys and either of its owner keys.
   */
  @Override
  public Single<Boolean> hasLike(final Long questionId, final String questionServerId,
      final Long attendeeId, final String deviceId) {
    // select not exists always yields exactly one row holding 1 when no like row matches and 0
    // when at least one does.
    final String _sql = "\n"
            + "    select not exists (\n"
            + "      select 1 from questions_likes \n"
            + "      where (question_id = ? or question_server_id = ?)\n"
            + "      and (attendee_id = ? or device_id = ?)\n"
            + "      and deleted = 1\n"
            + "    )\n"
            + "  ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 4);
    int _argIndex = 1;
    // A null argument binds NULL, and a comparison with NULL is never true, so that side of its OR
    // drops out. For example, with questionId null only question_server_id can match.
    if (questionId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, questionId);
    }
    _argIndex = 2;
    if (questionServerId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, questionServerId);
    }
    _argIndex = 3;
    if (attendeeId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, attendeeId);
    }
    _argIndex = 4;
    if (deviceId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, deviceId);
    }
    return Single.fromCallable(new Callable<Boolean>() {
      @Override
      public Boolean call() throws Exception {
        final Cursor _cursor = DBUtil.query(database, _statement, false);
        try {
          final Boolean _result;
          // The single column is read by position 0, since the result column has no name to look
          // up.
          if(_cursor.moveToFirst()) {
            final Integer _tmp;
            if (_cursor.isNull(0)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getInt(0);
            }
            if (_tmp == null) {
              _result = null;
            } else {
              _result = _tmp != 0;
            }
          } else {
            _result = null;
          }
          // A Single cannot emit null, so a missing row or NULL value is turned into
          // EmptyResultSetException and delivered as an error.
          if (_result == null) {
            throw new EmptyResultSetException("Query returned empty result set: " +_statement.getSql());
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // Releases the pooled query only when this callable is garbage-collected, so resubscribing
      // reuses the same four bound values.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Deletes every question whose server_id is in the list, in one statement inside one
   * transaction.
   */
  @Override
  public Completable deleteQuestionsByServerIds(final List<String> serverIds) {
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
        _stringBuilder.append("delete from questions where server_id in (");
        final int _inputSize = serverIds.size();
        // One placeholder per list element; for example, two ids give "in (?,?)" and bind them at
        // positions 1 and 2 in list order.
        StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        _stringBuilder.append(")");
        final String _sql = _stringBuilder.toString();
        final SupportSQLiteStatement _stmt = database.compileStatement(_sql);
        int _argIndex = 1;
        for (String _item : serverIds) {
          if (_item == null) {
            _stmt.bindNull(_argIndex);
          } else {
            _stmt.bindString(_argIndex, _item);
          }
          _argIndex++;
        }
        database.beginTransaction();
        try {
          _stmt.executeUpdateDelete();
          database.setTransactionSuccessful();
          return null;
        } finally {
          database.endTransaction();
        }
      }
    });
  }
}
