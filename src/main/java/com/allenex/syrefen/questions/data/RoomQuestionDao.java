/*
 * Persists event-session questions, their likes and per-session question counts in a Room
 * database, and reads them back through RxJava types. Writes (save, soft delete) are lazy
 * Completables: nothing touches the database until subscription, and each runs its single
 * statement inside its own transaction. Reads bind their parameters when the method is called. The
 * list and count reads are Observables that re-run their query whenever Room reports a change to
 * the tables they name. Only rows with deleted = 0 and accepted = 1 reach the question list and
 * the last-modified date.
 */
package com.allenex.syrefen.questions.data;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomSQLiteQuery;
import androidx.room.RxRoom;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import app.data.room.DateConverter;
import io.reactivex.Completable;
import io.reactivex.Maybe;
import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Room implementation of the {@link QuestionsDao}
 */
public final class RoomQuestionDao implements QuestionsDao {

    /**
     * Shared by every adapter, statement and query below; all transactions and cursors run against
     * it.
     */
    private final RoomDatabase database;

    /**
     * Upserts one question row; its column order must match the placeholders its bind method
     * fills, numbered from 1 to 14.
     */
    private final EntityInsertionAdapter questionInsertionAdapter;

    private final EntityInsertionAdapter questionLikeInsertionAdapter;

    private final EntityInsertionAdapter questionCountInsertionAdapter;

    /**
     * One converter instance serves both directions: dates become nullable longs when bound and
     * nullable longs become dates when read, so stored values round-trip through the same rules.
     */
    private final DateConverter dateConverter = new DateConverter();

    /**
     * Soft delete for questions: the row stays in the table with deleted = 1, and the reads below
     * skip it by filtering on deleted = 0.
     */
    private final SharedSQLiteStatement markQuestionDeletedStatement;

    private final SharedSQLiteStatement markLikeDeletedStatement;

    public RoomQuestionDao(RoomDatabase database) {
        this.database = database;

        this.questionInsertionAdapter = new EntityInsertionAdapter<Question2>(database) {
            @Override
            public String createQuery() {
                // INSERT OR REPLACE deletes any existing row that conflicts on a key and writes
                // this one instead, so saving a question that is already stored updates it. nullif
                // turns a bound id of 0 into NULL; where id is an integer primary key, SQLite then
                // assigns a fresh one, so 0 acts as the "not yet stored" id.
                return "INSERT OR REPLACE INTO `questions`" +
                        "(`id`,`server_id`,`event_id`,`session_id`,`attendee_id`," +
                        "`device_id`,`body`,`created_at`,`updated_at`,`moderated_at`," +
                        "`anonymous`,`accepted`,`deleted`,`synced`) " +
                        "VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, Question2 value) {
                // Placeholder 1 is the id wrapped in nullif in the SQL above, so binding 0 here is
                // how a new question is inserted.
                statement.bindLong(1, value.getId());

                // Nullable reference fields are bound as SQL NULL rather than passed to bindString
                // or bindLong.
                if (value.getServerId() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, value.getServerId());
                }

                statement.bindLong(3, value.getEventId());
                statement.bindLong(4, value.getSessionId());

                if (value.getAttendeeId() == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindLong(5, value.getAttendeeId());
                }

                if (value.getDeviceId() == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindString(6, value.getDeviceId());
                }

                if (value.getBody() == null) {
                    statement.bindNull(7);
                } else {
                    statement.bindString(7, value.getBody());
                }

                // Each date goes through the converter and is bound as NULL when the converter
                // yields null. created_at, updated_at and moderated_at are all stored as integers,
                // which is what lets the reads below sort by them.
                Long conv0 = dateConverter.dateToLong(value.getCreatedAt());
                if (conv0 == null) {
                    statement.bindNull(8);
                } else {
                    statement.bindLong(8, conv0);
                }

                Long conv1 = dateConverter.dateToLong(value.getUpdatedAt());
                if (conv1 == null) {
                    statement.bindNull(9);
                } else {
                    statement.bindLong(9, conv1);
                }

                Long conv2 = dateConverter.dateToLong(value.getModeratedAt());
                if (conv2 == null) {
                    statement.bindNull(10);
                } else {
                    statement.bindLong(10, conv2);
                }

                // The four flags are stored as 1 or 0; the read path turns them back into booleans
                // by testing for non-zero.
                statement.bindLong(11, value.isAnonymous() ? 1 : 0);
                statement.bindLong(12, value.isAccepted() ? 1 : 0);
                statement.bindLong(13, value.isDeleted() ? 1 : 0);
                statement.bindLong(14, value.isSynced() ? 1 : 0);
            }
        };

        this.questionLikeInsertionAdapter = new EntityInsertionAdapter<QuestionLike2>(database) {
            @Override
            public String createQuery() {
                // Same upsert pattern as for questions: a bound id of 0 becomes NULL, and a
                // conflicting row is replaced.
                return "INSERT OR REPLACE INTO `questions_likes`" +
                        "(`id`,`server_id`,`question_id`,`question_server_id`," +
                        "`event_id`,`session_id`,`attendee_id`,`device_id`,`deleted`) " +
                        "VALUES (nullif(?, 0),?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, QuestionLike2 value) {
                statement.bindLong(1, value.getId());

                if (value.getServerId() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, value.getServerId());
                }

                // A like can point at its question by local id, by server id, or by both. The list
                // query matches on either one, so a like is still counted when only one of the two
                // is known.
                if (value.getQuestionId() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindLong(3, value.getQuestionId());
                }

                if (value.getQuestionServerId() == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, value.getQuestionServerId());
                }

                statement.bindLong(5, value.getEventId());
                statement.bindLong(6, value.getSessionId());

                if (value.getAttendeeId() == null) {
                    statement.bindNull(7);
                } else {
                    statement.bindLong(7, value.getAttendeeId());
                }

                if (value.getDeviceId() == null) {
                    statement.bindNull(8);
                } else {
                    statement.bindString(8, value.getDeviceId());
                }

                statement.bindLong(9, value.isDeleted() ? 1 : 0);
            }
        };

        this.questionCountInsertionAdapter = new EntityInsertionAdapter<QuestionsCount2>(database) {
            @Override
            public String createQuery() {
                // One row per count record, carrying its event and session. countQuestions reads
                // the count column back by event and session, and reads only the first matching
                // row.
                return "INSERT OR REPLACE INTO `questions_count`" +
                        "(`id`,`event_id`,`session_id`,`count`) " +
                        "VALUES (nullif(?, 0),?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, QuestionsCount2 value) {
                statement.bindLong(1, value.getId());
                statement.bindLong(2, value.getEventId());
                statement.bindLong(3, value.getSessionId());
                statement.bindLong(4, value.getCount());
            }
        };

        this.markQuestionDeletedStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                // Marks a question deleted by its local id. An id that matches no row changes
                // nothing and raises no error.
                return "update questions set deleted = 1 where id = ?";
            }
        };

        this.markLikeDeletedStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                // Same soft delete for likes. likes_count and like_id in getQuestions skip rows
                // with deleted = 1.
                return "update questions_likes set deleted = 1 where id = ?";
            }
        };
    }

    @Override
    public Completable saveQuestion(final Question2 question) {
        return Completable.fromCallable(new Callable<Void>() {
            @Override
            public Void call() {
                // The insert runs in its own transaction. If it throws, endTransaction runs
                // without setTransactionSuccessful, so the write rolls back and the exception
                // reaches the Completable as an error.
                database.beginTransaction();

                try {
                    questionInsertionAdapter.insert(question);
                    database.setTransactionSuccessful();
                } finally {
                    database.endTransaction();
                }

                return null;
            }
        });
    }

    @Override
    public Completable deleteQuestion(final long questionId) {
        return Completable.fromCallable(new Callable<Void>() {
            @Override
            public Void call() {
                // The shared statement is acquired and bound before the transaction starts. It is
                // released in the finally block, after endTransaction, so it is handed back even
                // when the update throws and the next delete can reuse it.
                SupportSQLiteStatement statement = markQuestionDeletedStatement.acquire();
                statement.bindLong(1, questionId);

                database.beginTransaction();

                try {
                    // executeUpdateDelete returns the number of rows it changed, but the result is
                    // ignored, so deleting an unknown id still completes normally.
                    statement.executeUpdateDelete();
                    database.setTransactionSuccessful();
                } finally {
                    database.endTransaction();
                    markQuestionDeletedStatement.release(statement);
                }

                return null;
            }
        });
    }

    @Override
    public Completable saveLike(final QuestionLike2 questionLike) {
        return Completable.fromCallable(new Callable<Void>() {
            @Override
            public Void call() {
                database.beginTransaction();

                try {
                    // Same one-insert transaction as saveQuestion, applied to the likes table.
                    questionLikeInsertionAdapter.insert(questionLike);
                    database.setTransactionSuccessful();
                } finally {
                    database.endTransaction();
                }

                return null;
            }
        });
    }

    @Override
    public Maybe<Date> getLastModified(long eventId, long sessionId) {
        // The query is acquired and bound when getLastModified is called, not at subscription. The
        // same bound query serves every subscription to the returned Maybe and is released only in
        // finalize.
        final RoomSQLiteQuery query = RoomSQLiteQuery.acquire(
                "\n"
                        + "    select created_at\n"
                        + "    from questions\n"
                        + "    where event_id = ?\n"
                        + "    and session_id = ?\n"
                        + "    and deleted = 0\n"
                        + "    and accepted = 1\n"
                        + "    order by created_at desc\n"
                        + "    ", 2);
        // Event id goes to the first placeholder and session id to the second, matching their
        // order in the SQL above.
        query.bindLong(1, eventId);
        query.bindLong(2, sessionId);

        // Maybe.fromCallable completes without a value when the callable returns null. So no
        // matching question, or a newest row whose created_at is NULL, yields an empty Maybe
        // rather than an error.
        return Maybe.fromCallable(new Callable<Date>() {
            @Override
            protected void finalize() {
                query.release();
            }

            @Override
            public Date call() {
                Cursor cursor = DBUtil.query(database, query, false);

                try {
                    final Date result;
                    // Sorting by created_at descending puts the newest timestamp first. SQLite
                    // orders NULL lowest, so in descending order NULL rows come last. For example,
                    // for created_at values 5, NULL and 9 the first row holds 9. The first row is
                    // NULL only when no matching row has a date.
                    if (cursor.moveToFirst()) {
                        final Long _tmp;
                        if (cursor.isNull(0)) {
                            _tmp = null;
                        } else {
                            _tmp = cursor.getLong(0);
                        }

                        // The stored long goes back through the same converter that wrote it, so a
                        // NULL column arrives here as a null Long.
                        result = dateConverter.longToDate(_tmp);
                    } else {
                        result = null;
                    }

                    return result;
                } finally {
                    cursor.close();
                }
            }
        });
    }

    @Override
    public Completable saveCount(final QuestionsCount2 questionsCount) {
        return Completable.fromCallable(new Callable<Void>() {
            @Override
            public Void call() {
                database.beginTransaction();

                try {
                    // Replaces any conflicting count row, so saving a new count for an existing id
                    // overwrites the old value.
                    questionCountInsertionAdapter.insert(questionsCount);
                    database.setTransactionSuccessful();
                } finally {
                    database.endTransaction();
                }

                return null;
            }
        });
    }

    @Override
    public Completable deleteLike(final long likeId) {
        return Completable.fromCallable(new Callable<Void>() {
            @Override
            public Void call() {
                SupportSQLiteStatement statement = markLikeDeletedStatement.acquire();
                statement.bindLong(1, likeId);

                database.beginTransaction();

                try {
                    statement.executeUpdateDelete();
                    database.setTransactionSuccessful();
                } finally {
                    database.endTransaction();
                    markLikeDeletedStatement.release(statement);
                }

                return null;
            }
        });
    }

    @Override
    public Observable<List<QuestionItem>> getQuestions(
            long eventId, long sessionId, Long currentAttendeeId, String deviceId) {

        // Builds one row per visible question. likes_count counts the question's non-deleted
        // likes, matched by local id or by server id. like_id is the id of the current user's own
        // non-deleted like. That like matches on attendee id when the like has one, and otherwise
        // on device id. As a scalar subquery, like_id takes the first matching row if several
        // exist, and is NULL if there are none. Placeholders 1 and 2 sit in the like_id subquery;
        // 3 and 4 sit in the outer where clause.
        final RoomSQLiteQuery query = RoomSQLiteQuery.acquire(
                "\n"
                        + "    select questions.*,\n"
                        + "     (\n"
                        + "        select count(*)\n"
                        + "        from questions_likes as likes\n"
                        + "        where likes.deleted = 0\n"
                        + "        and ((likes.question_id is not null and likes.question_id = questions.id) or (likes.question_server_id is not null and likes.question_server_id = questions.server_id))\n"
                        + "     ) as likes_count,\n"
                        + "     (\n"
                        + "        select likes.id\n"
                        + "        from questions_likes as likes\n"
                        + "        where likes.deleted = 0\n"
                        + "        and ((likes.question_id is not null and likes.question_id = questions.id) or (likes.question_server_id is not null and likes.question_server_id = questions.server_id))\n"
                        + "        and ((likes.attendee_id is not null and likes.attendee_id = ?) or (likes.attendee_id is null and likes.device_id = ?))\n"
                        + "     ) as like_id\n"
                        + "    from questions\n"
                        + "    where event_id = ? and session_id = ? and deleted = 0 and accepted = 1\n"
                        + "    order by\n"
                        + "      synced asc, \n"
                        + "      ifnull(moderated_at, created_at) desc, \n"
                        + "      created_at desc, \n"
                        + "      id desc\n"
                        + "    ", 4);

        // Binding NULL makes likes.attendee_id = ? never true in SQL. In that case like_id can
        // only come from likes that carry no attendee id and match the device id.
        if (currentAttendeeId == null) {
            query.bindNull(1);
        } else {
            query.bindLong(1, currentAttendeeId);
        }

        // Parameters 1 and 2 are the attendee and the device used in the like_id subquery. The
        // event and session follow as parameters 3 and 4, in the order the placeholders appear in
        // the SQL.
        query.bindString(2, deviceId);
        query.bindLong(3, eventId);
        query.bindLong(4, sessionId);

        // Room re-runs the callable, and emits a new list, whenever either named table changes.
        // The list therefore refreshes when a like is saved or deleted, not only when a question
        // changes.
        return RxRoom.createObservable(database, false, new String[]{"questions_likes", "questions"},
                new Callable<List<QuestionItem>>() {
                    @Override
                    protected void finalize() {
                        query.release();
                    }

                    @Override
                    public List<QuestionItem> call() {
                        // Each run opens a new cursor on the shared bound query and closes it in
                        // the finally block, even if reading a column throws.
                        Cursor cursor = DBUtil.query(database, query, false);

                        try {
                            List<QuestionItem> result;
                            {
                                // Columns are looked up by name once per run, because questions.*
                                // followed by the two subquery columns fixes their positions only
                                // at query time. A missing name throws instead of reading the
                                // wrong column.
                                int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(cursor, "id");
                                int _cursorIndexOfServerId = CursorUtil.getColumnIndexOrThrow(cursor, "server_id");
                                int _cursorIndexOfEventId = CursorUtil.getColumnIndexOrThrow(cursor, "event_id");
                                int _cursorIndexOfSessionId = CursorUtil.getColumnIndexOrThrow(cursor, "session_id");
                                int _cursorIndexOfAttendeeId = CursorUtil.getColumnIndexOrThrow(cursor, "attendee_id");
                                int _cursorIndexOfDeviceId = CursorUtil.getColumnIndexOrThrow(cursor, "device_id");
                                int _cursorIndexOfBody = CursorUtil.getColumnIndexOrThrow(cursor, "body");
                                int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(cursor, "created_at");
                                int _cursorIndexOfUpdatedAt = CursorUtil.getColumnIndexOrThrow(cursor, "updated_at");
                                int _cursorIndexOfModeratedAt = CursorUtil.getColumnIndexOrThrow(cursor, "moderated_at");
                                int _cursorIndexOfAnonymous = CursorUtil.getColumnIndexOrThrow(cursor, "anonymous");
                                int _cursorIndexOfAccepted = CursorUtil.getColumnIndexOrThrow(cursor, "accepted");
                                int _cursorIndexOfDeleted = CursorUtil.getColumnIndexOrThrow(cursor, "deleted");
                                int _cursorIndexOfSynced = CursorUtil.getColumnIndexOrThrow(cursor, "synced");
                                int _cursorIndexOfLikesCount = CursorUtil.getColumnIndexOrThrow(cursor, "likes_count");
                                int _cursorIndexOfLikeId = CursorUtil.getColumnIndexOrThrow(cursor, "like_id");

                                // Presized to the cursor's row count, so adding one item per row
                                // never has to grow the list.
                                result = new ArrayList<QuestionItem>(cursor.getCount());

                                while (cursor.moveToNext()) {
                                    final QuestionItem _item;
                                    final int _tmpLikesCount;
                                    // count(*) is never NULL, so likes_count is read as a plain
                                    // int; a question with no likes gets 0.
                                    _tmpLikesCount = cursor.getInt(_cursorIndexOfLikesCount);
                                    final Long _tmpLikeId;
                                    // A NULL like_id means the current user has no live like on
                                    // this question. It is kept as a null Long rather than 0.
                                    if (cursor.isNull(_cursorIndexOfLikeId)) {
                                        _tmpLikeId = null;
                                    } else {
                                        _tmpLikeId = cursor.getLong(_cursorIndexOfLikeId);
                                    }

                                    final Question2 _tmpQuestion;
                                    // A Question2 is built unless every question column in the row
                                    // is NULL. Rows come straight from the questions table, so at
                                    // least the id is set; the null branch below covers only an
                                    // all-NULL row.
                                    if (!(cursor.isNull(_cursorIndexOfId)
                                            && cursor.isNull(_cursorIndexOfServerId)
                                            && cursor.isNull(_cursorIndexOfEventId)
                                            && cursor.isNull(_cursorIndexOfSessionId)
                                            && cursor.isNull(_cursorIndexOfAttendeeId)
                                            && cursor.isNull(_cursorIndexOfDeviceId)
                                            && cursor.isNull(_cursorIndexOfBody)
                                            && cursor.isNull(_cursorIndexOfCreatedAt)
                                            && cursor.isNull(_cursorIndexOfUpdatedAt)
                                            && cursor.isNull(_cursorIndexOfModeratedAt)
                                            && cursor.isNull(_cursorIndexOfAnonymous)
                                            && cursor.isNull(_cursorIndexOfAccepted)
                                            && cursor.isNull(_cursorIndexOfDeleted)
                                            && cursor.isNull(_cursorIndexOfSynced))) {
                                        final long _tmpLocalId;
                                        // id, event_id and session_id are read as primitives.
                                        // server_id, device_id and body are read as strings, which
                                        // stay null when the column is NULL.
                                        _tmpLocalId = cursor.getLong(_cursorIndexOfId);
                                        final String _tmpServerId;
                                        _tmpServerId = cursor.getString(_cursorIndexOfServerId);
                                        final long _tmpEventId;
                                        _tmpEventId = cursor.getLong(_cursorIndexOfEventId);
                                        final long _tmpSessionId;
                                        _tmpSessionId = cursor.getLong(_cursorIndexOfSessionId);
                                        final Long _tmpAttendeeId;
                                        // attendee_id may be NULL, so it is checked before getLong
                                        // and kept as a nullable Long.
                                        if (cursor.isNull(_cursorIndexOfAttendeeId)) {
                                            _tmpAttendeeId = null;
                                        } else {
                                            _tmpAttendeeId = cursor.getLong(_cursorIndexOfAttendeeId);
                                        }
                                        final String _tmpDeviceId;
                                        _tmpDeviceId = cursor.getString(_cursorIndexOfDeviceId);
                                        final String _tmpBody;
                                        _tmpBody = cursor.getString(_cursorIndexOfBody);
                                        final Date _tmpCreatedAt;
                                        final Long _tmp;
                                        if (cursor.isNull(_cursorIndexOfCreatedAt)) {
                                            _tmp = null;
                                        } else {
                                            _tmp = cursor.getLong(_cursorIndexOfCreatedAt);
                                        }
                                        // Each of the three dates is read with the same pattern: a
                                        // NULL column gives a null Long, which goes to the
                                        // converter, while any other value goes through getLong
                                        // first.
                                        _tmpCreatedAt = dateConverter.longToDate(_tmp);

                                        final Date _tmpUpdatedAt;
                                        final Long _tmp_1;
                                        if (cursor.isNull(_cursorIndexOfUpdatedAt)) {
                                            _tmp_1 = null;
                                        } else {
                                            _tmp_1 = cursor.getLong(_cursorIndexOfUpdatedAt);
                                        }
                                        _tmpUpdatedAt = dateConverter.longToDate(_tmp_1);

                                        final Date _tmpModeratedAt;
                                        final Long _tmp_2;
                                        if (cursor.isNull(_cursorIndexOfModeratedAt)) {
                                            _tmp_2 = null;
                                        } else {
                                            _tmp_2 = cursor.getLong(_cursorIndexOfModeratedAt);
                                        }
                                        _tmpModeratedAt = dateConverter.longToDate(_tmp_2);

                                        final boolean _tmpAnonymous;
                                        final int _tmp_3;
                                        _tmp_3 = cursor.getInt(_cursorIndexOfAnonymous);
                                        // Flags were written as 1 or 0 by the insertion adapter;
                                        // any non-zero value reads back as true.
                                        _tmpAnonymous = _tmp_3 != 0;

                                        final boolean _tmpAccepted;
                                        final int _tmp_4;
                                        _tmp_4 = cursor.getInt(_cursorIndexOfAccepted);
                                        _tmpAccepted = _tmp_4 != 0;

                                        final boolean _tmpDeleted;
                                        final int _tmp_5;
                                        _tmp_5 = cursor.getInt(_cursorIndexOfDeleted);
                                        _tmpDeleted = _tmp_5 != 0;

                                        final boolean _tmpSynced;
                                        final int _tmp_6;
                                        _tmp_6 = cursor.getInt(_cursorIndexOfSynced);
                                        _tmpSynced = _tmp_6 != 0;

                                        // Arguments follow the same field order the insertion
                                        // adapter binds, from local id through synced.
                                        _tmpQuestion = new Question2(_tmpLocalId, _tmpServerId, _tmpEventId, _tmpSessionId, _tmpAttendeeId,
                                                _tmpDeviceId, _tmpBody, _tmpCreatedAt, _tmpUpdatedAt, _tmpModeratedAt, _tmpAnonymous, _tmpAccepted,
                                                _tmpDeleted, _tmpSynced);
                                    } else {
                                        _tmpQuestion = null;
                                    }

                                    // Wraps the question together with its like total and the
                                    // current user's like id, so a caller can show the count and
                                    // whether this user already liked it.
                                    _item = new QuestionItem(_tmpQuestion, _tmpLikesCount, _tmpLikeId);

                                    result.add(_item);
                                }
                            }

                            return result;
                        } finally {
                            cursor.close();
                        }
                    }
                });
    }

    @Override
    public Observable<Integer> countQuestions(long eventId, long sessionId) {
        // Reads the stored count for one event and session. When several rows match, only the
        // first row returned is used.
        final RoomSQLiteQuery query = RoomSQLiteQuery.acquire(
                "select count from questions_count where event_id = ? and session_id = ?", 2);

        query.bindLong(1, eventId);
        query.bindLong(2, sessionId);

        // Only changes to questions_count re-run this query. Saving or deleting questions does not
        // change the emitted value until a new count is saved.
        return RxRoom.createObservable(database, false, new String[]{"questions_count"},
                new Callable<Integer>() {
                    @Override
                    protected void finalize() {
                        query.release();
                    }

                    @Override
                    public Integer call() {
                        Cursor cursor = DBUtil.query(database, query, false);
                        try {
                            Integer result = null;
                            // The result stays null when no row matches or when the count column
                            // is NULL; otherwise it is the first row's count as an Integer.
                            if (cursor.moveToFirst()) {
                                if (!cursor.isNull(0)) {
                                    result = cursor.getInt(0);
                                }
                            }

                            return result;
                        } finally {
                            cursor.close();
                        }
                    }
                });
    }
}
