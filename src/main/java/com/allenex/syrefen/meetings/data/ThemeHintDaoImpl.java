/*
 * Stores per-profile meeting theme hints in the meetings_theme_hints table through Room, and
 * exposes every operation as a lazy RxJava Completable or Single. The constructor builds two
 * adapters once: one upserts a whole hint, and the other matches rows by profile_id and text.
 * findHints returns up to three recent hints that contain a search string. findExcessHints returns
 * every hint ranked after the third most recent, in the shape delete accepts. One DateConverter
 * maps last_usage_at between Date and long for both writes and reads.
 */
package com.allenex.syrefen.meetings.data;

import android.database.Cursor;

import androidx.room.RoomDatabase;

import app.data.room.DateConverter;

import io.reactivex.Completable;
import io.reactivex.Single;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Callable;

public final class ThemeHintDaoImpl extends ThemeHintDao {

    /**
     * The adapters and queries share this database, but each Completable or Single below touches
     * it only when subscribed, not when the method is called.
     */
    private final RoomDatabase database;
    private final androidx.room.EntityInsertionAdapter<MeetingThemeHint> insertionAdapter;
    /**
     * The same converter binds dates on insert and maps them back in both queries, so a stored
     * long and the Date read back use one conversion.
     */
    private final DateConverter dateConverter = new DateConverter();
    private final androidx.room.EntityDeletionOrUpdateAdapter<MeetingThemeHint> deletionAdapter;

    public ThemeHintDaoImpl(final RoomDatabase database) {
        this.database = database;
        this.insertionAdapter = new androidx.room.EntityInsertionAdapter<MeetingThemeHint>(database) {
            @Override
            public void bind(final androidx.sqlite.db.SupportSQLiteStatement statement, final MeetingThemeHint value) {
                statement.bindLong(1, value.getProfileId());
                // A null text is bound as SQL NULL rather than skipped, so all three placeholders
                // are always filled.
                if (value.getText() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, value.getText());
                }
                // A null date is stored as NULL, and SQLite sorts NULL lowest, so such rows come
                // last under the DESC ordering of both queries.
                final Long timeStamp = dateConverter.dateToLong(value.getLastUsageAt());
                if (timeStamp == null) {
                    statement.bindNull(3 /* binds last index */);
                } else {
                    statement.bindLong(3 /* binds last index */, timeStamp);
                }
            }

            @Override
            public String createQuery() {
                // OR REPLACE makes a row that collides with an existing one on a uniqueness
                // constraint replace it instead of failing the insert.
                return "INSERT OR REPLACE INTO `meetings_theme_hints`(`profile_id`,`text`,`last_usage_at`) VALUES (?,?,?)";
            }
        };
        // Only the two columns of the WHERE clause are bound; last_usage_at plays no part in
        // matching.
        this.deletionAdapter = new androidx.room.EntityDeletionOrUpdateAdapter<MeetingThemeHint>(database) {
            @Override
            public void bind(final androidx.sqlite.db.SupportSQLiteStatement statement, final MeetingThemeHint value) {
                statement.bindLong(1, value.getProfileId());
                // With NULL bound, text = NULL never holds in SQL, so a hint with null text
                // deletes nothing.
                if (value.getText() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, value.getText());
                }
            }

            @Override
            public String createQuery() {
                return "DELETE FROM `meetings_theme_hints` WHERE `profile_id` = ? AND `text` = ?";
            }
        };
    }

    @Override
    protected Completable insert(final MeetingThemeHint meetingThemeHint) {
        return Completable.fromCallable(new Callable<Void>() {
            @Override
            public Void call() {
                database.beginTransaction();
                try {
                    insertionAdapter.insert(meetingThemeHint);
                    database.setTransactionSuccessful();
                    return null;
                } finally {
                    database.endTransaction();
                }
            }
        });
    }

    @Override
    protected Completable delete(final List<MeetingThemeHint> meetingThemeHints) {
        return Completable.fromCallable(new Callable<Void>() {
            @Override
            public Void call() {
                database.beginTransaction();
                try {
                    // All hints are deleted in one transaction, so either every matching row goes
                    // or, if any statement throws, none does.
                    deletionAdapter.handleMultiple(meetingThemeHints);
                    database.setTransactionSuccessful();
                    return null;
                } finally {
                    database.endTransaction();
                }
            }
        });
    }

    @Override
    public Single<List<MeetingThemeHint>> findHints(long profileId, final String searchQuery) {
        // Rows must belong to the profile, differ from the query exactly, and contain it as a
        // substring. SQLite's LIKE ignores ASCII case, and % or _ in the query act as wildcards.
        // For the query "des", the text "Design" matches but "des" itself does not. At most three
        // rows return, newest first.
        final String _sql = "SELECT * FROM meetings_theme_hints WHERE profile_id = ? AND text != ? AND text LIKE '%'||?||'%' ORDER BY last_usage_at DESC LIMIT 3";
        final androidx.room.RoomSQLiteQuery _statement = androidx.room.RoomSQLiteQuery.acquire(_sql, 3);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, profileId);
        _argIndex = 2;
        // The query is bound twice, once for the inequality and once for the LIKE pattern. A null
        // query makes both comparisons NULL, so the Single emits an empty list.
        if (searchQuery == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, searchQuery);
        }
        _argIndex = 3;
        if (searchQuery == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, searchQuery);
        }
        return Single.fromCallable(new Callable<List<MeetingThemeHint>>() {
            @Override
            public List<MeetingThemeHint> call() {
                final Cursor _cursor = androidx.room.util.DBUtil.query(database, _statement, false);
                try {
                    final int _cursorIndexOfProfileId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "profile_id");
                    final int _cursorIndexOfText = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "text");
                    final int _cursorIndexOfLastUsageAt = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "last_usage_at");
                    final List<MeetingThemeHint> _result = new ArrayList<MeetingThemeHint>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        final MeetingThemeHint _item;
                        final long _tmpProfileId;
                        _tmpProfileId = _cursor.getLong(_cursorIndexOfProfileId);
                        final String _tmpText;
                        _tmpText = _cursor.getString(_cursorIndexOfText);
                        final Long _tmp;
                        if (_cursor.isNull(_cursorIndexOfLastUsageAt)) {
                            _tmp = null;
                        } else {
                            _tmp = _cursor.getLong(_cursorIndexOfLastUsageAt);
                        }
                        final Date _tmpLastUsageAt;
                        _tmpLastUsageAt = dateConverter.longToDate(_tmp);
                        _item = new MeetingThemeHint(_tmpProfileId, _tmpText, _tmpLastUsageAt);
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    // The cursor is closed in finally so it is freed even when a column lookup
                    // throws because the table lacks a column.
                    _cursor.close();
                }
            }

            @Override
            protected void finalize() {
                // The statement goes back to Room's pool only when the callable is collected,
                // since every subscription may reuse it until then.
                _statement.release();
            }
        });
    }

    @Override
    protected Single<List<MeetingThemeHint>> findExcessHints(long profileId) {
        // In SQLite a negative LIMIT means no upper bound, so OFFSET 3 skips the three newest
        // hints and returns all the rest. With five hints this yields the two oldest; with three
        // or fewer it yields an empty list. Each item carries profile_id and text, the keys delete
        // binds.
        final String _sql = "SELECT * FROM meetings_theme_hints WHERE profile_id = ? ORDER BY last_usage_at DESC LIMIT -1 OFFSET 3";
        final androidx.room.RoomSQLiteQuery _statement = androidx.room.RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, profileId);
        return Single.fromCallable(new Callable<List<MeetingThemeHint>>() {
            @Override
            public List<MeetingThemeHint> call() {
                final Cursor _cursor = androidx.room.util.DBUtil.query(database, _statement, false);
                try {
                    final int _cursorIndexOfProfileId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "profile_id");
                    final int _cursorIndexOfText = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "text");
                    final int _cursorIndexOfLastUsageAt = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "last_usage_at");
                    final List<MeetingThemeHint> _result = new ArrayList<MeetingThemeHint>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        final MeetingThemeHint _item;
                        final long _tmpProfileId;
                        _tmpProfileId = _cursor.getLong(_cursorIndexOfProfileId);
                        final String _tmpText;
                        _tmpText = _cursor.getString(_cursorIndexOfText);
                        final Long _tmp;
                        if (_cursor.isNull(_cursorIndexOfLastUsageAt)) {
                            _tmp = null;
                        } else {
                            _tmp = _cursor.getLong(_cursorIndexOfLastUsageAt);
                        }
                        final Date _tmpLastUsageAt;
                        _tmpLastUsageAt = dateConverter.longToDate(_tmp);
                        _item = new MeetingThemeHint(_tmpProfileId, _tmpText, _tmpLastUsageAt);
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
}
