/*
 * Stores meeting time flags keyed by profile in meetings_time_settings through Room, and exposes
 * reads and writes as RxJava types. saveTimeSettings upserts a whole settings object and writes
 * each boolean as 1 or 0. The readers turn nonzero column values back into true. watchTimeSettings
 * and getConfiguredCount return Observables that Room reruns whenever the table changes, while
 * getTimeSettings reads once through a Maybe. Every query binds its profile id when the method is
 * called but executes only on subscription.
 */
package com.allenex.syrefen.meetings.data;

import android.database.Cursor;

import androidx.room.RoomDatabase;

import io.reactivex.Completable;

import java.util.concurrent.Callable;

public final class TimeSettingsDaoImpl extends MeetingsTimeSettingsDao {

    private final RoomDatabase database;
    private final androidx.room.EntityInsertionAdapter<MeetingTimeSettings> insertionAdapter;

    public TimeSettingsDaoImpl(final RoomDatabase database) {
        this.database = database;
        // The adapter is built once and reused by every save, and the four placeholders follow the
        // column order in createQuery.
        this.insertionAdapter = new androidx.room.EntityInsertionAdapter<MeetingTimeSettings>(database) {
            @Override
            public void bind(final androidx.sqlite.db.SupportSQLiteStatement statement, final MeetingTimeSettings value) {
                statement.bindLong(1, value.getProfileId());
                final int _tmp;
                // SQLite has no boolean type, so each flag is stored as 1 or 0; the readers below
                // treat any nonzero value as true.
                _tmp = value.isConfigured() ? 1 : 0;
                statement.bindLong(2, _tmp);
                final int _tmp_1;
                _tmp_1 = value.isMeetingsAlertShown() ? 1 : 0;
                statement.bindLong(3, _tmp_1);
                final int _tmp_2;
                _tmp_2 = value.isAttendeesAlertShown() ? 1 : 0;
                statement.bindLong(4, _tmp_2);
            }

            @Override
            public String createQuery() {
                // OR REPLACE makes a save that conflicts with an existing row on a uniqueness
                // constraint replace that row instead of failing.
                return "INSERT OR REPLACE INTO `meetings_time_settings`(`profile_id`,`is_configured`,`is_meetings_alert_shown`,`is_attendees_alert_shown`) VALUES (?,?,?,?)";
            }
        };
    }

    @Override
    protected io.reactivex.Observable<MeetingTimeSettings> watchTimeSettings(final long profileId) {
        final String _sql = "select * from meetings_time_settings where profile_id = ?";
        final androidx.room.RoomSQLiteQuery _statement = androidx.room.RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, profileId);
        return androidx.room.RxRoom.createObservable(database, false, new String[]{"meetings_time_settings"}, new Callable<MeetingTimeSettings>() {
            @Override
            public MeetingTimeSettings call() {
                final Cursor _cursor = androidx.room.util.DBUtil.query(database, _statement, false);
                try {
                    final int _cursorIndexOfProfileId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "profile_id");
                    final int _cursorIndexOfIsConfigured = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "is_configured");
                    final int _cursorIndexOfIsMeetingsAlertShown = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "is_meetings_alert_shown");
                    final int _cursorIndexOfIsAttendeesAlertShown = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "is_attendees_alert_shown");
                    final MeetingTimeSettings _result;
                    // Only the first row is read; when moveToFirst returns false no settings exist
                    // for the profile, and null is returned.
                    if (_cursor.moveToFirst()) {
                        final long _tmpProfileId;
                        _tmpProfileId = _cursor.getLong(_cursorIndexOfProfileId);
                        final boolean _tmpIsConfigured;
                        final int _tmp;
                        _tmp = _cursor.getInt(_cursorIndexOfIsConfigured);
                        // Any nonzero value reads as true, not only 1, so a stored 2 is also true.
                        _tmpIsConfigured = _tmp != 0;
                        final boolean _tmpIsMeetingsAlertShown;
                        final int _tmp_1;
                        _tmp_1 = _cursor.getInt(_cursorIndexOfIsMeetingsAlertShown);
                        _tmpIsMeetingsAlertShown = _tmp_1 != 0;
                        final boolean _tmpAreAttendeesBusyShown;
                        final int _tmp_2;
                        _tmp_2 = _cursor.getInt(_cursorIndexOfIsAttendeesAlertShown);
                        _tmpAreAttendeesBusyShown = _tmp_2 != 0;
                        _result = new MeetingTimeSettings(_tmpProfileId, _tmpIsConfigured, _tmpIsMeetingsAlertShown, _tmpAreAttendeesBusyShown);
                    } else {
                        _result = null;
                    }
                    return _result;
                } finally {
                    // The cursor is closed in finally so it is freed even when
                    // getColumnIndexOrThrow throws because a column is missing.
                    _cursor.close();
                }
            }

            @Override
            protected void finalize() {
                // The statement goes back to Room's pool only when the callable is collected,
                // since the Observable may rerun it many times before then.
                _statement.release();
            }
        });
    }

    @Override
    protected Completable saveTimeSettings(final MeetingTimeSettings meetingTimeSettings) {
        // The save runs on subscription inside a transaction. If the insert throws, the
        // transaction ends without being marked successful and rolls back, and the Completable
        // reports the error.
        return Completable.fromCallable(new Callable<Void>() {
            @Override
            public Void call() {
                database.beginTransaction();
                try {
                    insertionAdapter.insert(meetingTimeSettings);
                    database.setTransactionSuccessful();
                    return null;
                } finally {
                    database.endTransaction();
                }
            }
        });
    }

    @Override
    protected io.reactivex.Observable<Integer> getConfiguredCount(final long profileId) {
        // count(*) counts every row for the profile, whatever is_configured holds, and yields
        // exactly one row. The emitted value is therefore 0 or more, and the Observable reruns
        // after each write to the table.
        final String _sql = "select count(*) from meetings_time_settings where profile_id = ?";
        final androidx.room.RoomSQLiteQuery _statement = androidx.room.RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, profileId);
        return androidx.room.RxRoom.createObservable(database, false, new String[]{"meetings_time_settings"}, new Callable<Integer>() {
            @Override
            public Integer call() {
                final Cursor _cursor = androidx.room.util.DBUtil.query(database, _statement, false);
                try {
                    final Integer _result;
                    if (_cursor.moveToFirst()) {
                        final Integer _tmp;
                        if (_cursor.isNull(0)) {
                            _tmp = null;
                        } else {
                            _tmp = _cursor.getInt(0);
                        }
                        _result = _tmp;
                    } else {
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

    @Override
    public io.reactivex.Maybe<MeetingTimeSettings> getTimeSettings(long profileId) {
        final String _sql = "select * from meetings_time_settings where profile_id = ?";
        final androidx.room.RoomSQLiteQuery _statement = androidx.room.RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, profileId);
        return io.reactivex.Maybe.fromCallable(new Callable<MeetingTimeSettings>() {
            @Override
            public MeetingTimeSettings call() {
                final Cursor _cursor = androidx.room.util.DBUtil.query(database, _statement, false);
                try {
                    // The mapping matches watchTimeSettings; a missing column throws here, and the
                    // Maybe reports that as an error.
                    final int _cursorIndexOfProfileId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "profile_id");
                    final int _cursorIndexOfIsConfigured = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "is_configured");
                    final int _cursorIndexOfIsMeetingsAlertShown = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "is_meetings_alert_shown");
                    final int _cursorIndexOfIsAttendeesAlertShown = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "is_attendees_alert_shown");
                    final MeetingTimeSettings _result;
                    // Only the first row counts, and a missing row yields null, which turns into
                    // the empty Maybe.
                    if (_cursor.moveToFirst()) {
                        final long _tmpProfileId;
                        _tmpProfileId = _cursor.getLong(_cursorIndexOfProfileId);
                        final boolean _tmpIsConfigured;
                        final int _tmp;
                        _tmp = _cursor.getInt(_cursorIndexOfIsConfigured);
                        _tmpIsConfigured = _tmp != 0;
                        final boolean _tmpIsMeetingsAlertShown;
                        final int _tmp_1;
                        _tmp_1 = _cursor.getInt(_cursorIndexOfIsMeetingsAlertShown);
                        _tmpIsMeetingsAlertShown = _tmp_1 != 0;
                        final boolean _tmpAreAttendeesBusyShown;
                        final int _tmp_2;
                        _tmp_2 = _cursor.getInt(_cursorIndexOfIsAttendeesAlertShown);
                        _tmpAreAttendeesBusyShown = _tmp_2 != 0;
                        _result = new MeetingTimeSettings(_tmpProfileId, _tmpIsConfigured, _tmpIsMeetingsAlertShown, _tmpAreAttendeesBusyShown);
                    } else {
                        _result = null;
                    }
                    return _result;
                } finally {
                    _cursor.close();
                }
            }

            @Override
            protected void finalize() {
                // The statement is released to Room's pool when the callable is collected, so each
                // subscription before that reuses the same bound profile id.
                _statement.release();
            }
        });
    }
}
