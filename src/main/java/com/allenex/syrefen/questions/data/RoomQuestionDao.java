package com.allenex.syrefen.questions.data;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.l_2;
import androidx.room.m_2;
import androidx.room.n_2;
import androidx.room.q.a;
import androidx.room.q.b;

import app.data.room.DateConverter;
import io.reactivex.k_2;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Room implementation of the {@link QuestionsDao}
 */
public final class RoomQuestionDao implements QuestionsDao {

    private final RoomDatabase database;

    private final androidx.room.c questionInsertionAdapter;

    private final androidx.room.c questionLikeInsertionAdapter;

    private final androidx.room.c questionCountInsertionAdapter;

    private final DateConverter dateConverter = new DateConverter();

    private final n_2 markQuestionDeletedStatement;

    private final n_2 markLikeDeletedStatement;

    public RoomQuestionDao(RoomDatabase database) {
        this.database = database;

        this.questionInsertionAdapter = new androidx.room.c<Question2>(database) {
            @Override
            public String c() {
                // nullif(?, 0) turns a local id of 0 into NULL, so a new row gets an id assigned
                // by SQLite while a non-zero id overwrites the existing row through OR REPLACE.
                return "INSERT OR REPLACE INTO `questions`" +
                        "(`id`,`server_id`,`event_id`,`session_id`,`attendee_id`," +
                        "`device_id`,`body`,`created_at`,`updated_at`,`moderated_at`," +
                        "`anonymous`,`accepted`,`deleted`,`synced`) " +
                        "VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void a(g.r.a.f_2 statement, Question2 value) {
                // Always bound, even when it is 0; the SQL maps 0 to NULL, so 0 is the "not yet
                // stored" value.
                statement.a(1, value.getLocalId());

                // Nullable columns are bound as SQL NULL rather than skipped, because a reused
                // statement would otherwise keep the previous row's value at that index.
                if (value.getServerId() == null) {
                    statement.a(2);
                } else {
                    statement.a(2, value.getServerId());
                }

                statement.a(3, value.getEventId());
                statement.a(4, value.getSessionId());

                if (value.getAttendeeId() == null) {
                    statement.a(5);
                } else {
                    statement.a(5, value.getAttendeeId());
                }

                if (value.getDeviceId() == null) {
                    statement.a(6);
                } else {
                    statement.a(6, value.getDeviceId());
                }

                if (value.getBody() == null) {
                    statement.a(7);
                } else {
                    statement.a(7, value.getBody());
                }

                // Dates are stored as the Long from DateConverter; a null Date is written as NULL
                // in the column.
                Long conv0 = dateConverter.dateToLong(value.getCreatedAt());
                if (conv0 == null) {
                    statement.a(8);
                } else {
                    statement.a(8, conv0);
                }

                Long conv1 = dateConverter.dateToLong(value.getUpdatedAt());
                if (conv1 == null) {
                    statement.a(9);
                } else {
                    statement.a(9, conv1);
                }

                Long conv2 = dateConverter.dateToLong(value.getModeratedAt());
                if (conv2 == null) {
                    statement.a(10);
                } else {
                    statement.a(10, conv2);
                }

                // Booleans are stored as 0/1 integers, and the read side treats any non-zero value
                // as true.
                statement.a(11, value.isAnonymous() ? 1 : 0);
                statement.a(12, value.isAccepted() ? 1 : 0);
                statement.a(13, value.isDeleted() ? 1 : 0);
                statement.a(14, value.isSynced() ? 1 : 0);
            }
        };

        this.questionLikeInsertionAdapter = new androidx.room.c<QuestionLike2>(database) {
            @Override
            public String c() {
                // Same nullif(?, 0) rule as for questions: a like with local id 0 is inserted as
                // new, any other id replaces that row.
                return "INSERT OR REPLACE INTO `questions_likes`" +
                        "(`id`,`server_id`,`question_id`,`question_server_id`," +
                        "`event_id`,`session_id`,`attendee_id`,`device_id`,`deleted`) " +
                        "VALUES (nullif(?, 0),?,?,?,?,?,?,?,?)";
            }

            @Override
            public void a(g.r.a.f_2 statement, QuestionLike2 value) {
                statement.a(1, value.getLocalId());

                if (value.getServerId() == null) {
                    statement.a(2);
                } else {
                    statement.a(2, value.getServerId());
                }

                // A like can point at its question by local id, by server id, or by both; the
                // likes subqueries in getQuestions match on either one that is not null.
                if (value.getQuestionId() == null) {
                    statement.a(3);
                } else {
                    statement.a(3, value.getQuestionId());
                }

                if (value.getQuestionServerId() == null) {
                    statement.a(4);
                } else {
                    statement.a(4, value.getQuestionServerId());
                }

                statement.a(5, value.getEventId());
                statement.a(6, value.getSessionId());

                if (value.getAttendeeId() == null) {
                    statement.a(7);
                } else {
                    statement.a(7, value.getAttendeeId());
                }

                if (value.getDeviceId() == null) {
                    statement.a(8);
                } else {
                    statement.a(8, value.getDeviceId());
                }

                statement.a(9, value.isDeleted() ? 1 : 0);
            }
        };

        this.questionCountInsertionAdapter = new androidx.room.c<QuestionsCount2>(database) {
            @Override
            public String c() {
                // Same nullif(?, 0) rule as for questions; a count with local id 0 is added as a
                // new row, not an update.
                return "INSERT OR REPLACE INTO `questions_count`" +
                        "(`id`,`event_id`,`session_id`,`count`) " +
                        "VALUES (nullif(?, 0),?,?,?)";
            }

            @Override
            public void a(g.r.a.f_2 statement, QuestionsCount2 value) {
                statement.a(1, value.getLocalId());
                statement.a(2, value.getEventId());
                statement.a(3, value.getSessionId());
                statement.a(4, value.getCount());
            }
        };

        this.markQuestionDeletedStatement = new n_2(database) {
            @Override
            public String c() {
                // Deletion is a soft delete: the row stays, and every read filters on deleted = 0.
                return "update questions set deleted = 1 where id = ?";
            }
        };

        this.markLikeDeletedStatement = new n_2(database) {
            @Override
            public String c() {
                return "update questions_likes set deleted = 1 where id = ?";
            }
        };
    }

    @Override
    public io.reactivex.a saveQuestion(final Question2 question) {
        return io.reactivex.a.b(new Callable<Void>() {
            @Override
            public Void call() {
                // The write runs inside a transaction; if the insert throws, m() is never reached,
                // so e() ends the transaction without committing.
                database.c();

                try {
                    questionInsertionAdapter.a(question);
                    database.m();
                } finally {
                    database.e();
                }

                return null;
            }
        });
    }

    @Override
    public io.reactivex.a deleteQuestion(final long questionId) {
        return io.reactivex.a.b(new Callable<Void>() {
            @Override
            public Void call() {
                // The shared statement is acquired here and given back in the finally block, so
                // the next call can reuse it even if execution fails.
                g.r.a.f_2 statement = markQuestionDeletedStatement.a();
                // The id is the local row id, not the server id.
                statement.a(1, questionId);

                database.c();

                try {
                    statement.s();
                    database.m();
                } finally {
                    database.e();
                    // Release comes after the transaction ends, so the statement is never handed
                    // back while it is still in use.
                    markQuestionDeletedStatement.a(statement);
                }

                return null;
            }
        });
    }

    @Override
    public io.reactivex.a saveLike(final QuestionLike2 questionLike) {
        return io.reactivex.a.b(new Callable<Void>() {
            @Override
            public Void call() {
                database.c();

                try {
                    questionLikeInsertionAdapter.a(questionLike);
                    database.m();
                } finally {
                    database.e();
                }

                return null;
            }
        });
    }

    @Override
    public k_2<Date> getLastModified(long eventId, long sessionId) {
        // Only the first row is read, so with the descending order this gives the created_at of
        // the newest visible question for the session.
        final l_2 query = l_2.b(
                "\n"
                        + "    select created_at\n"
                        + "    from questions\n"
                        + "    where event_id = ?\n"
                        + "    and session_id = ?\n"
                        + "    and deleted = 0\n"
                        + "    and accepted = 1\n"
                        + "    order by created_at desc\n"
                        + "    ", 2);
        query.a(1, eventId);
        query.a(2, sessionId);

        // Emits null when no row matches; the caller must handle an absent date.
        return k_2.a(new Callable<Date>() {
            @Override
            protected void finalize() {
                // The bound query is released when the callable is garbage collected, because the
                // callable can run more than once and must keep the query until then.
                query.a();
            }

            @Override
            public Date call() {
                Cursor cursor = b.a(database, query, false);

                try {
                    final Date result;
                    if (cursor.moveToFirst()) {
                        final Long _tmp;
                        // A row whose created_at is NULL also yields a null Date instead of
                        // failing.
                        if (cursor.isNull(0)) {
                            _tmp = null;
                        } else {
                            _tmp = cursor.getLong(0);
                        }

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
    public io.reactivex.a saveCount(final QuestionsCount2 questionsCount) {
        return io.reactivex.a.b(new Callable<Void>() {
            @Override
            public Void call() {
                database.c();

                try {
                    questionCountInsertionAdapter.a(questionsCount);
                    database.m();
                } finally {
                    database.e();
                }

                return null;
            }
        });
    }

    @Override
    public io.reactivex.a deleteLike(final long likeId) {
        return io.reactivex.a.b(new Callable<Void>() {
            @Override
            public Void call() {
                g.r.a.f_2 statement = markLikeDeletedStatement.a();
                statement.a(1, likeId);

                database.c();

                try {
                    statement.s();
                    database.m();
                } finally {
                    database.e();
                    markLikeDeletedStatement.a(statement);
                }

                return null;
            }
        });
    }

    @Override
    public io.reactivex.n_2<List<QuestionItem>> getQuestions(
            long eventId, long sessionId, Long currentAttendeeId) {

        // likes_count counts non-deleted likes that match the question by local id or by server
        // id. A like filled in both ways counts once, since it is one row.
        final l_2 query = l_2.b(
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
                        + "        and ((likes.attendee_id is not null and likes.attendee_id = ?) or (likes.attendee_id is null and likes.device_id = questions.device_id))\n"
                        + "     ) as like_id\n"
                        + "    from questions\n"
                        + "    where event_id = ? and session_id = ? and deleted = 0 and accepted = 1\n"
                        + "    order by\n"
                        + "      synced asc, \n"
                        + "      ifnull(moderated_at, created_at) desc, \n"
                        + "      created_at desc, \n"
                        + "      id desc\n"
                        + "    ", 3);

        // A null attendee binds NULL. "attendee_id = NULL" is never true, so only likes without an
        // attendee can then match, through the device id.
        if (currentAttendeeId == null) {
            query.a(1);
        } else {
            query.a(1, currentAttendeeId);
        }

        // Parameter 1 is the attendee used in the like_id subquery. The event and session follow
        // as parameters 2 and 3, in the order the placeholders appear in the SQL.
        query.a(2, eventId);
        query.a(3, sessionId);

        // The observable queries again after changes to either table, so new likes and new
        // questions both refresh the list.
        return m_2.b(database, false, new String[]{"questions_likes", "questions"},
                new Callable<List<QuestionItem>>() {
                    @Override
                    protected void finalize() {
                        query.a();
                    }

                    @Override
                    public List<QuestionItem> call() {
                        Cursor cursor = b.a(database, query, false);

                        try {
                            List<QuestionItem> result;
                            {
                                int _cursorIndexOfId = a.a(cursor, "id");
                                int _cursorIndexOfServerId = a.a(cursor, "server_id");
                                int _cursorIndexOfEventId = a.a(cursor, "event_id");
                                int _cursorIndexOfSessionId = a.a(cursor, "session_id");
                                int _cursorIndexOfAttendeeId = a.a(cursor, "attendee_id");
                                int _cursorIndexOfDeviceId = a.a(cursor, "device_id");
                                int _cursorIndexOfBody = a.a(cursor, "body");
                                int _cursorIndexOfCreatedAt = a.a(cursor, "created_at");
                                int _cursorIndexOfUpdatedAt = a.a(cursor, "updated_at");
                                int _cursorIndexOfModeratedAt = a.a(cursor, "moderated_at");
                                int _cursorIndexOfAnonymous = a.a(cursor, "anonymous");
                                int _cursorIndexOfAccepted = a.a(cursor, "accepted");
                                int _cursorIndexOfDeleted = a.a(cursor, "deleted");
                                int _cursorIndexOfSynced = a.a(cursor, "synced");
                                int _cursorIndexOfLikesCount = a.a(cursor, "likes_count");
                                int _cursorIndexOfLikeId = a.a(cursor, "like_id");

                                // getCount() only presizes the list; rows are still added one by
                                // one while moving through the cursor.
                                result = new ArrayList<QuestionItem>(cursor.getCount());

                                while (cursor.moveToNext()) {
                                    final QuestionItem _item;
                                    final int _tmpLikesCount;
                                    _tmpLikesCount = cursor.getInt(_cursorIndexOfLikesCount);
                                    final Long _tmpLikeId;
                                    if (cursor.isNull(_cursorIndexOfLikeId)) {
                                        _tmpLikeId = null;
                                    } else {
                                        _tmpLikeId = cursor.getLong(_cursorIndexOfLikeId);
                                    }

                                    final Question2 _tmpQuestion;
                                    // The question is null only if every question column is NULL.
                                    // A row from the questions table always has a non-null id, so
                                    // in practice this branch builds a Question2.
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
                                        // Non-null primitives are read with getLong directly. A
                                        // NULL in these columns would read as 0, not raise an
                                        // error.
                                        _tmpLocalId = cursor.getLong(_cursorIndexOfId);
                                        final String _tmpServerId;
                                        _tmpServerId = cursor.getString(_cursorIndexOfServerId);
                                        final long _tmpEventId;
                                        _tmpEventId = cursor.getLong(_cursorIndexOfEventId);
                                        final long _tmpSessionId;
                                        _tmpSessionId = cursor.getLong(_cursorIndexOfSessionId);
                                        final Long _tmpAttendeeId;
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

                                        _tmpQuestion = new Question2(_tmpLocalId, _tmpServerId, _tmpEventId, _tmpSessionId, _tmpAttendeeId,
                                                _tmpDeviceId, _tmpBody, _tmpCreatedAt, _tmpUpdatedAt, _tmpModeratedAt, _tmpAnonymous, _tmpAccepted,
                                                _tmpDeleted, _tmpSynced);
                                    } else {
                                        _tmpQuestion = null;
                                    }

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
    public io.reactivex.n_2<Integer> countQuestions(long eventId, long sessionId) {
        // At most one count row is expected per event and session; if there are more, the first
        // one the cursor returns wins.
        final l_2 query = l_2.b(
                "select count from questions_count where event_id = ? and session_id = ?", 2);

        query.a(1, eventId);
        query.a(2, sessionId);

        // Only questions_count is observed. This value changes when saveCount writes a row, not
        // when questions are inserted or deleted.
        return m_2.b(database, false, new String[]{"questions_count"},
                new Callable<Integer>() {
                    @Override
                    protected void finalize() {
                        query.a();
                    }

                    @Override
                    public Integer call() {
                        Cursor cursor = b.a(database, query, false);
                        try {
                            // Stays null when there is no row or the count column is NULL, so
                            // callers must tell "unknown" apart from 0.
                            Integer result = null;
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
