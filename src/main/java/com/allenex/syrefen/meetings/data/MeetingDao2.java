/*
 * Stores Meeting rows in the meetings table of a Room database and reads them back, and most
 * operations return RxJava types. Writes go through one shared insertion adapter, which turns a
 * Meeting into a 14-column INSERT OR REPLACE, and one shared delete statement. Reads turn each
 * cursor row back into a Meeting with the same status and date converters, so the write and read
 * mappings must stay in step. Observable reads are built with RxRoom and rerun whenever the
 * meetings table changes, while Single, Maybe and Completable results do their work once per
 * subscription. Every write runs inside a database transaction that commits only after
 * setTransactionSuccessful.
 */
package com.allenex.syrefen.meetings.data;

import android.database.Cursor;

import androidx.room.RoomDatabase;

import app.data.room.DateConverter;

import io.reactivex.Single;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Concrete MeetingDao whose statements all compile against the database passed to the constructor,
 * so one instance belongs to exactly one database.
 */
public final class MeetingDao2 extends MeetingDao {
  /**
   * Database used to compile every statement and to open and close every write transaction in this
   * class.
   */
  private final RoomDatabase __db;

  /**
   * Maps Meeting.Status to the integer stored in the status column and back. Existing rows depend
   * on this mapping staying stable.
   */
  private final Meeting.StatusConverter __statusConverter = new Meeting.StatusConverter();

  /**
   * Converts start_time, updated_date and last_seen_date between Date and the Long stored in the
   * table, in both the insert binding and every read.
   */
  private final DateConverter __dateConverter = new DateConverter();

  /**
   * Built once in the constructor and shared by insertMeeting, saveMeeting and saveMeetings, so
   * all three write rows the same way.
   */
  private final androidx.room.EntityInsertionAdapter<Meeting> __insertionAdapterOfMeeting;

  /**
   * Compiled delete used by deleteMeetings through acquire and release instead of being recompiled
   * on each call.
   */
  private final androidx.room.SharedSQLiteStatement __preparedStmtOfDeleteMeetings;

  public MeetingDao2(final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfMeeting = new androidx.room.EntityInsertionAdapter<Meeting>(__db) {
      @Override
      public String createQuery() {
        // The order of the column list fixes the placeholder positions that bind uses below, so
        // adding a column means changing the list, the placeholders and the bind indexes together.
        // OR REPLACE removes any row that conflicts on a key and writes the new one, so saving a
        // meeting whose key already exists overwrites it.
        return "INSERT OR REPLACE INTO `meetings`(`id`,`event_id`,`attendee_id`,`profile_id`,`status`,`subject`,`start_time`,`start_time_changed`,`updated_date`,`last_seen_date`,`location_id`,`location_name`,`location_table_name`,`location_changed`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(androidx.sqlite.db.SupportSQLiteStatement stmt, Meeting value) {
        // Positions 1 to 4 come from primitive longs, so they are never bound as NULL.
        stmt.bindLong(1, value.getId());
        stmt.bindLong(2, value.getEventId());
        stmt.bindLong(3, value.getAttendeeId());
        stmt.bindLong(4, value.getProfileId());
        // Status is stored as the converter's integer, and readers reverse it with fromOrdinal.
        stmt.bindLong(5, __statusConverter.toOrdinal(value.getStatus()));
        // Nullable strings are bound with bindNull, because bindString is not given a null value.
        if (value.getSubject() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getSubject());
        }
        final Long _tmp;
        // The date is converted before the null check, so any Date the converter turns into null
        // is stored as SQL NULL.
        _tmp = __dateConverter.dateToLong(value.getStartTime());
        if (_tmp == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindLong(7, _tmp);
        }
        final int _tmp_1;
        // Booleans are stored as 1 or 0. Readers treat any nonzero value as true.
        _tmp_1 = value.isStartTimeChanged() ? 1 : 0;
        stmt.bindLong(8, _tmp_1);
        final Long _tmp_2;
        _tmp_2 = __dateConverter.dateToLong(value.getUpdatedDate());
        if (_tmp_2 == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindLong(9, _tmp_2);
        }
        final Long _tmp_3;
        _tmp_3 = __dateConverter.dateToLong(value.getLastSeenDate());
        if (_tmp_3 == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindLong(10, _tmp_3);
        }
        // Location id is a boxed Long, so a missing id is stored as NULL and read back as null
        // instead of a number.
        if (value.getLocationId() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindLong(11, value.getLocationId());
        }
        if (value.getLocationName() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getLocationName());
        }
        if (value.getLocationTableName() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getLocationTableName());
        }
        final int _tmp_4;
        _tmp_4 = value.isLocationChanged() ? 1 : 0;
        stmt.bindLong(14, _tmp_4);
      }
    };
    this.__preparedStmtOfDeleteMeetings = new androidx.room.SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Removes every meeting of one profile and attendee pair except one id. For example, with
        // profile 1, attendee 2 and except 5, meetings 3 and 4 of that pair are deleted, while
        // meeting 5 and all rows of other attendees stay.
        final String _query = "delete from meetings where profile_id = ? and attendee_id = ? and id != ?";
        return _query;
      }
    };
  }

  @Override
  protected void insertMeeting(final Meeting meeting) {
    // Room check that rejects this blocking call when it is made inside a suspending transaction
    // on this database.
    __db.assertNotSuspendingTransaction();
    // If the insert throws, setTransactionSuccessful is skipped and endTransaction rolls the
    // insert back.
    __db.beginTransaction();
    try {
      __insertionAdapterOfMeeting.insert(meeting);
      __db.setTransactionSuccessful();
    } finally {
      // Placed in finally so the transaction opened above always ends, even when the insert fails.
      __db.endTransaction();
    }
  }

  @Override
  public io.reactivex.Observable<Integer> countMeetingsForProfile(final long profileId) {
    // Counts rows whose updated_date is later than last_seen_date. For example, 200 against 150 is
    // counted and 150 against 150 is not. A NULL in either column makes the comparison not true,
    // so such rows are never counted.
    final String _sql = "select count(*) from meetings where profile_id = ? and updated_date > last_seen_date";
    // The statement is taken from Room's pool with one argument slot. It is bound once here and
    // reused each time the observable reruns the query.
    final androidx.room.RoomSQLiteQuery _statement = androidx.room.RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, profileId);
    // RxRoom reruns the callable whenever the meetings table is invalidated, so subscribers get a
    // fresh count after each write to that table. The false flag means the query is not wrapped in
    // a transaction.
    return androidx.room.RxRoom.createObservable(__db, false, new String[]{"meetings"},new Callable<Integer>() {
      @Override
      public Integer call() {
        final Cursor _cursor = androidx.room.util.DBUtil.query(__db, _statement, false);
        try {
          final Integer _result;
          // count(*) always yields one row holding a number, so the result is the count, and 0
          // when nothing matches.
          if(_cursor.moveToFirst()) {
            if (_cursor.isNull(0)) {
              _result = null;
            } else {
              _result = _cursor.getInt(0);
            }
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
  public io.reactivex.Completable saveMeeting(final Meeting meeting) {
    return io.reactivex.Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() {
        __db.beginTransaction();
        try {
          __insertionAdapterOfMeeting.insert(meeting);
          __db.setTransactionSuccessful();
          // Completable ignores the returned value. Null only satisfies the Callable<Void>
          // signature.
          return null;
        } finally {
          __db.endTransaction();
        }
      }
    });
  }

  @Override
  public io.reactivex.Completable saveMeetings(final Collection<Meeting> meeting) {
    return io.reactivex.Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() {
        __db.beginTransaction();
        try {
          __insertionAdapterOfMeeting.insert(meeting);
          __db.setTransactionSuccessful();
          return null;
        } finally {
          __db.endTransaction();
        }
      }
    });
  }

  @Override
  protected void deleteMeetings(final long profileId, final long attendeeId,
      final long exceptMeetingId) {
    __db.assertNotSuspendingTransaction();
    // Acquire must be paired with the release in the finally block below, or the shared statement
    // stays marked as in use.
    final androidx.sqlite.db.SupportSQLiteStatement _stmt = __preparedStmtOfDeleteMeetings.acquire();
    int _argIndex = 1;
    // Bind indexes follow the order of the placeholders: profile, attendee, then the id to keep.
    _stmt.bindLong(_argIndex, profileId);
    _argIndex = 2;
    _stmt.bindLong(_argIndex, attendeeId);
    _argIndex = 3;
    _stmt.bindLong(_argIndex, exceptMeetingId);
    // The statement is bound before the transaction opens, so a binding failure never leaves a
    // transaction open.
    __db.beginTransaction();
    try {
      // The number of deleted rows that executeUpdateDelete returns is discarded, so callers
      // cannot tell whether anything was removed.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Release comes after endTransaction in the same finally block, so the statement is returned
      // to the shared slot even when the delete throws.
      __preparedStmtOfDeleteMeetings.release(_stmt);
    }
  }

  @Override
  public io.reactivex.Observable<Integer> countMeetings(final long profileId, final long attendeeId) {
    final String _sql = "select count(*) from meetings where profile_id = ? and attendee_id = ? and updated_date > last_seen_date";
    final androidx.room.RoomSQLiteQuery _statement = androidx.room.RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, profileId);
    _argIndex = 2;
    _statement.bindLong(_argIndex, attendeeId);
    // Invalidation works at table level, so a write to any meeting, even one for another profile,
    // reruns the count and may emit an unchanged value again.
    return androidx.room.RxRoom.createObservable(__db, false, new String[]{"meetings"},new Callable<Integer>() {
      @Override
      public Integer call() {
        final Cursor _cursor = androidx.room.util.DBUtil.query(__db, _statement, false);
        try {
          final Integer _result;
          if(_cursor.moveToFirst()) {
            if (_cursor.isNull(0)) {
              _result = null;
            } else {
              _result = _cursor.getInt(0);
            }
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

  // Runs the inherited replace logic inside a single transaction.
  @Override
  protected void replaceMeeting(final long oldMeetingId, final long profileId,
      final long attendeeId, final Meeting newMeeting) {
    __db.beginTransaction();
    try {
      // Any exception from the inherited logic skips setTransactionSuccessful, so all of its
      // writes are rolled back together.
      super.replaceMeeting(oldMeetingId, profileId, attendeeId, newMeeting);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public io.reactivex.Observable<List<Meeting>> getMeetingsForProfile(final long profileId) {
    final String _sql = "select * from meetings where profile_id = ? order by start_time asc";
    final androidx.room.RoomSQLiteQuery _statement = androidx.room.RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, profileId);
    return androidx.room.RxRoom.createObservable(__db, false, new String[]{"meetings"},new Callable<List<Meeting>>() {
      @Override
      public List<Meeting> call() {
        final Cursor _cursor = androidx.room.util.DBUtil.query(__db, _statement, false);
        try {
          // Column positions are looked up by name once per run, before the row loop.
          // getColumnIndexOrThrow throws if a column is missing, so a schema rename fails loudly
          // instead of reading the wrong data.
          final int _cursorIndexOfId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfEventId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "event_id");
          final int _cursorIndexOfAttendeeId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "attendee_id");
          final int _cursorIndexOfProfileId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "profile_id");
          final int _cursorIndexOfStatus = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "status");
          final int _cursorIndexOfSubject = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "subject");
          final int _cursorIndexOfStartTime = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "start_time");
          final int _cursorIndexOfIsStartTimeChanged = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "start_time_changed");
          final int _cursorIndexOfUpdatedDate = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "updated_date");
          final int _cursorIndexOfLastSeenDate = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "last_seen_date");
          final int _cursorIndexOfLocationId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "location_id");
          final int _cursorIndexOfLocationName = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "location_name");
          final int _cursorIndexOfLocationTableName = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "location_table_name");
          final int _cursorIndexOfIsLocationChanged = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "location_changed");
          // The list is presized to the cursor's row count so it does not grow while filling.
          final List<Meeting> _result = new ArrayList<Meeting>(_cursor.getCount());
          // The cursor starts before the first row, so an empty result yields an empty list rather
          // than null.
          while(_cursor.moveToNext()) {
            final Meeting _item;
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            final long _tmpEventId;
            _tmpEventId = _cursor.getLong(_cursorIndexOfEventId);
            final long _tmpAttendeeId;
            _tmpAttendeeId = _cursor.getLong(_cursorIndexOfAttendeeId);
            final long _tmpProfileId;
            _tmpProfileId = _cursor.getLong(_cursorIndexOfProfileId);
            final int _tmpStatus;
            _tmpStatus = _cursor.getInt(_cursorIndexOfStatus);
            final Meeting.Status _tmpStatus_1;
            // Reverses the toOrdinal mapping used when the row was written.
            _tmpStatus_1 = __statusConverter.fromOrdinal(_tmpStatus);
            final String _tmpSubject;
            _tmpSubject = _cursor.getString(_cursorIndexOfSubject);
            final Long _tmpStartTime;
            // isNull is checked before getLong so that a NULL date stays null instead of being
            // read as a number.
            if (_cursor.isNull(_cursorIndexOfStartTime)) {
              _tmpStartTime = null;
            } else {
              _tmpStartTime = _cursor.getLong(_cursorIndexOfStartTime);
            }
            final Date _tmpStartTime_1;
            _tmpStartTime_1 = __dateConverter.longToDate(_tmpStartTime);
            final boolean _tmpIsStartTimeChanged;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfIsStartTimeChanged);
            // Any nonzero stored value reads as true, matching the 1 or 0 written by the insert
            // adapter.
            _tmpIsStartTimeChanged = _tmp != 0;
            final Long _tmpUpdatedDate;
            if (_cursor.isNull(_cursorIndexOfUpdatedDate)) {
              _tmpUpdatedDate = null;
            } else {
              _tmpUpdatedDate = _cursor.getLong(_cursorIndexOfUpdatedDate);
            }
            final Date _tmpUpdatedDate_1;
            _tmpUpdatedDate_1 = __dateConverter.longToDate(_tmpUpdatedDate);
            final Long _tmpLastSeenDate;
            if (_cursor.isNull(_cursorIndexOfLastSeenDate)) {
              _tmpLastSeenDate = null;
            } else {
              _tmpLastSeenDate = _cursor.getLong(_cursorIndexOfLastSeenDate);
            }
            final Date _tmpLastSeenDate_1;
            _tmpLastSeenDate_1 = __dateConverter.longToDate(_tmpLastSeenDate);
            final Long _tmpLocationId;
            if (_cursor.isNull(_cursorIndexOfLocationId)) {
              _tmpLocationId = null;
            } else {
              _tmpLocationId = _cursor.getLong(_cursorIndexOfLocationId);
            }
            final String _tmpLocationName;
            _tmpLocationName = _cursor.getString(_cursorIndexOfLocationName);
            final String _tmpLocationTableName;
            _tmpLocationTableName = _cursor.getString(_cursorIndexOfLocationTableName);
            final boolean _tmpIsLocationChanged;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfIsLocationChanged);
            _tmpIsLocationChanged = _tmp_1 != 0;
            // The Meeting constructor arguments are positional. Several of them are long or Date,
            // so a swapped order would still compile and silently mix up fields.
            _item = new Meeting(_tmpId,_tmpEventId,_tmpAttendeeId,_tmpProfileId,_tmpStatus_1,_tmpSubject,_tmpStartTime_1,_tmpIsStartTimeChanged,_tmpUpdatedDate_1,_tmpLastSeenDate_1,_tmpLocationId,_tmpLocationName,_tmpLocationTableName,_tmpIsLocationChanged);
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
  public Single<List<Meeting>> getMeetingsSingle(final long profileId, final long attendeeId) {
    final String _sql = "select * from meetings where profile_id = ? and attendee_id = ?";
    final androidx.room.RoomSQLiteQuery _statement = androidx.room.RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, profileId);
    _argIndex = 2;
    _statement.bindLong(_argIndex, attendeeId);
    // No scheduler is attached here, so the query runs on whichever thread subscribes. Each
    // subscription reruns the query with the statement bound above.
    return Single.fromCallable(new Callable<List<Meeting>>() {
      @Override
      public List<Meeting> call() {
        final Cursor _cursor = androidx.room.util.DBUtil.query(__db, _statement, false);
        try {
          final int _cursorIndexOfId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfEventId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "event_id");
          final int _cursorIndexOfAttendeeId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "attendee_id");
          final int _cursorIndexOfProfileId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "profile_id");
          final int _cursorIndexOfStatus = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "status");
          final int _cursorIndexOfSubject = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "subject");
          final int _cursorIndexOfStartTime = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "start_time");
          final int _cursorIndexOfIsStartTimeChanged = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "start_time_changed");
          final int _cursorIndexOfUpdatedDate = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "updated_date");
          final int _cursorIndexOfLastSeenDate = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "last_seen_date");
          final int _cursorIndexOfLocationId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "location_id");
          final int _cursorIndexOfLocationName = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "location_name");
          final int _cursorIndexOfLocationTableName = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "location_table_name");
          final int _cursorIndexOfIsLocationChanged = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "location_changed");
          final List<Meeting> _result = new ArrayList<Meeting>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final Meeting _item;
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            final long _tmpEventId;
            _tmpEventId = _cursor.getLong(_cursorIndexOfEventId);
            final long _tmpAttendeeId;
            _tmpAttendeeId = _cursor.getLong(_cursorIndexOfAttendeeId);
            final long _tmpProfileId;
            _tmpProfileId = _cursor.getLong(_cursorIndexOfProfileId);
            final int _tmpStatus;
            _tmpStatus = _cursor.getInt(_cursorIndexOfStatus);
            final Meeting.Status _tmpStatus_1;
            _tmpStatus_1 = __statusConverter.fromOrdinal(_tmpStatus);
            final String _tmpSubject;
            _tmpSubject = _cursor.getString(_cursorIndexOfSubject);
            final Long _tmpStartTime;
            if (_cursor.isNull(_cursorIndexOfStartTime)) {
              _tmpStartTime = null;
            } else {
              _tmpStartTime = _cursor.getLong(_cursorIndexOfStartTime);
            }
            final Date _tmpStartTime_1;
            _tmpStartTime_1 = __dateConverter.longToDate(_tmpStartTime);
            final boolean _tmpIsStartTimeChanged;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfIsStartTimeChanged);
            _tmpIsStartTimeChanged = _tmp != 0;
            final Long _tmpUpdatedDate;
            if (_cursor.isNull(_cursorIndexOfUpdatedDate)) {
              _tmpUpdatedDate = null;
            } else {
              _tmpUpdatedDate = _cursor.getLong(_cursorIndexOfUpdatedDate);
            }
            final Date _tmpUpdatedDate_1;
            _tmpUpdatedDate_1 = __dateConverter.longToDate(_tmpUpdatedDate);
            final Long _tmpLastSeenDate;
            if (_cursor.isNull(_cursorIndexOfLastSeenDate)) {
              _tmpLastSeenDate = null;
            } else {
              _tmpLastSeenDate = _cursor.getLong(_cursorIndexOfLastSeenDate);
            }
            final Date _tmpLastSeenDate_1;
            _tmpLastSeenDate_1 = __dateConverter.longToDate(_tmpLastSeenDate);
            final Long _tmpLocationId;
            if (_cursor.isNull(_cursorIndexOfLocationId)) {
              _tmpLocationId = null;
            } else {
              _tmpLocationId = _cursor.getLong(_cursorIndexOfLocationId);
            }
            final String _tmpLocationName;
            _tmpLocationName = _cursor.getString(_cursorIndexOfLocationName);
            final String _tmpLocationTableName;
            _tmpLocationTableName = _cursor.getString(_cursorIndexOfLocationTableName);
            final boolean _tmpIsLocationChanged;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfIsLocationChanged);
            _tmpIsLocationChanged = _tmp_1 != 0;
            _item = new Meeting(_tmpId,_tmpEventId,_tmpAttendeeId,_tmpProfileId,_tmpStatus_1,_tmpSubject,_tmpStartTime_1,_tmpIsStartTimeChanged,_tmpUpdatedDate_1,_tmpLastSeenDate_1,_tmpLocationId,_tmpLocationName,_tmpLocationTableName,_tmpIsLocationChanged);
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
  public io.reactivex.Observable<List<Meeting>> getMeetings(final long profileId, final long attendeeId) {
    final String _sql = "select * from meetings where profile_id = ? and attendee_id = ?";
    final androidx.room.RoomSQLiteQuery _statement = androidx.room.RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, profileId);
    _argIndex = 2;
    _statement.bindLong(_argIndex, attendeeId);
    return androidx.room.RxRoom.createObservable(__db, false, new String[]{"meetings"},new Callable<List<Meeting>>() {
      @Override
      public List<Meeting> call() {
        final Cursor _cursor = androidx.room.util.DBUtil.query(__db, _statement, false);
        try {
          final int _cursorIndexOfId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfEventId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "event_id");
          final int _cursorIndexOfAttendeeId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "attendee_id");
          final int _cursorIndexOfProfileId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "profile_id");
          final int _cursorIndexOfStatus = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "status");
          final int _cursorIndexOfSubject = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "subject");
          final int _cursorIndexOfStartTime = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "start_time");
          final int _cursorIndexOfIsStartTimeChanged = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "start_time_changed");
          final int _cursorIndexOfUpdatedDate = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "updated_date");
          final int _cursorIndexOfLastSeenDate = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "last_seen_date");
          final int _cursorIndexOfLocationId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "location_id");
          final int _cursorIndexOfLocationName = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "location_name");
          final int _cursorIndexOfLocationTableName = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "location_table_name");
          final int _cursorIndexOfIsLocationChanged = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "location_changed");
          final List<Meeting> _result = new ArrayList<Meeting>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final Meeting _item;
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            final long _tmpEventId;
            _tmpEventId = _cursor.getLong(_cursorIndexOfEventId);
            final long _tmpAttendeeId;
            _tmpAttendeeId = _cursor.getLong(_cursorIndexOfAttendeeId);
            final long _tmpProfileId;
            _tmpProfileId = _cursor.getLong(_cursorIndexOfProfileId);
            final int _tmpStatus;
            _tmpStatus = _cursor.getInt(_cursorIndexOfStatus);
            final Meeting.Status _tmpStatus_1;
            _tmpStatus_1 = __statusConverter.fromOrdinal(_tmpStatus);
            final String _tmpSubject;
            _tmpSubject = _cursor.getString(_cursorIndexOfSubject);
            final Long _tmpStartTime;
            if (_cursor.isNull(_cursorIndexOfStartTime)) {
              _tmpStartTime = null;
            } else {
              _tmpStartTime = _cursor.getLong(_cursorIndexOfStartTime);
            }
            final Date _tmpStartTime_1;
            _tmpStartTime_1 = __dateConverter.longToDate(_tmpStartTime);
            final boolean _tmpIsStartTimeChanged;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfIsStartTimeChanged);
            _tmpIsStartTimeChanged = _tmp != 0;
            final Long _tmpUpdatedDate;
            if (_cursor.isNull(_cursorIndexOfUpdatedDate)) {
              _tmpUpdatedDate = null;
            } else {
              _tmpUpdatedDate = _cursor.getLong(_cursorIndexOfUpdatedDate);
            }
            final Date _tmpUpdatedDate_1;
            _tmpUpdatedDate_1 = __dateConverter.longToDate(_tmpUpdatedDate);
            final Long _tmpLastSeenDate;
            if (_cursor.isNull(_cursorIndexOfLastSeenDate)) {
              _tmpLastSeenDate = null;
            } else {
              _tmpLastSeenDate = _cursor.getLong(_cursorIndexOfLastSeenDate);
            }
            final Date _tmpLastSeenDate_1;
            _tmpLastSeenDate_1 = __dateConverter.longToDate(_tmpLastSeenDate);
            final Long _tmpLocationId;
            if (_cursor.isNull(_cursorIndexOfLocationId)) {
              _tmpLocationId = null;
            } else {
              _tmpLocationId = _cursor.getLong(_cursorIndexOfLocationId);
            }
            final String _tmpLocationName;
            _tmpLocationName = _cursor.getString(_cursorIndexOfLocationName);
            final String _tmpLocationTableName;
            _tmpLocationTableName = _cursor.getString(_cursorIndexOfLocationTableName);
            final boolean _tmpIsLocationChanged;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfIsLocationChanged);
            _tmpIsLocationChanged = _tmp_1 != 0;
            _item = new Meeting(_tmpId,_tmpEventId,_tmpAttendeeId,_tmpProfileId,_tmpStatus_1,_tmpSubject,_tmpStartTime_1,_tmpIsStartTimeChanged,_tmpUpdatedDate_1,_tmpLastSeenDate_1,_tmpLocationId,_tmpLocationName,_tmpLocationTableName,_tmpIsLocationChanged);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // Released only when the callable is collected, since RxRoom may call it again after every
      // change.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public io.reactivex.Maybe<Meeting> getMeeting(final long id) {
    final String _sql = "select * from meetings where id = ?";
    final androidx.room.RoomSQLiteQuery _statement = androidx.room.RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    return io.reactivex.Maybe.fromCallable(new Callable<Meeting>() {
      @Override
      public Meeting call() {
        final Cursor _cursor = androidx.room.util.DBUtil.query(__db, _statement, false);
        try {
          final int _cursorIndexOfId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfEventId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "event_id");
          final int _cursorIndexOfAttendeeId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "attendee_id");
          final int _cursorIndexOfProfileId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "profile_id");
          final int _cursorIndexOfStatus = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "status");
          final int _cursorIndexOfSubject = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "subject");
          final int _cursorIndexOfStartTime = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "start_time");
          final int _cursorIndexOfIsStartTimeChanged = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "start_time_changed");
          final int _cursorIndexOfUpdatedDate = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "updated_date");
          final int _cursorIndexOfLastSeenDate = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "last_seen_date");
          final int _cursorIndexOfLocationId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "location_id");
          final int _cursorIndexOfLocationName = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "location_name");
          final int _cursorIndexOfLocationTableName = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "location_table_name");
          final int _cursorIndexOfIsLocationChanged = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "location_changed");
          final Meeting _result;
          // Only the first row is read. Any further rows matching the id are ignored.
          if(_cursor.moveToFirst()) {
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            final long _tmpEventId;
            _tmpEventId = _cursor.getLong(_cursorIndexOfEventId);
            final long _tmpAttendeeId;
            _tmpAttendeeId = _cursor.getLong(_cursorIndexOfAttendeeId);
            final long _tmpProfileId;
            _tmpProfileId = _cursor.getLong(_cursorIndexOfProfileId);
            final int _tmpStatus;
            _tmpStatus = _cursor.getInt(_cursorIndexOfStatus);
            final Meeting.Status _tmpStatus_1;
            _tmpStatus_1 = __statusConverter.fromOrdinal(_tmpStatus);
            final String _tmpSubject;
            _tmpSubject = _cursor.getString(_cursorIndexOfSubject);
            final Long _tmpStartTime;
            if (_cursor.isNull(_cursorIndexOfStartTime)) {
              _tmpStartTime = null;
            } else {
              _tmpStartTime = _cursor.getLong(_cursorIndexOfStartTime);
            }
            final Date _tmpStartTime_1;
            _tmpStartTime_1 = __dateConverter.longToDate(_tmpStartTime);
            final boolean _tmpIsStartTimeChanged;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfIsStartTimeChanged);
            _tmpIsStartTimeChanged = _tmp != 0;
            final Long _tmpUpdatedDate;
            if (_cursor.isNull(_cursorIndexOfUpdatedDate)) {
              _tmpUpdatedDate = null;
            } else {
              _tmpUpdatedDate = _cursor.getLong(_cursorIndexOfUpdatedDate);
            }
            final Date _tmpUpdatedDate_1;
            _tmpUpdatedDate_1 = __dateConverter.longToDate(_tmpUpdatedDate);
            final Long _tmpLastSeenDate;
            if (_cursor.isNull(_cursorIndexOfLastSeenDate)) {
              _tmpLastSeenDate = null;
            } else {
              _tmpLastSeenDate = _cursor.getLong(_cursorIndexOfLastSeenDate);
            }
            final Date _tmpLastSeenDate_1;
            _tmpLastSeenDate_1 = __dateConverter.longToDate(_tmpLastSeenDate);
            final Long _tmpLocationId;
            if (_cursor.isNull(_cursorIndexOfLocationId)) {
              _tmpLocationId = null;
            } else {
              _tmpLocationId = _cursor.getLong(_cursorIndexOfLocationId);
            }
            final String _tmpLocationName;
            _tmpLocationName = _cursor.getString(_cursorIndexOfLocationName);
            final String _tmpLocationTableName;
            _tmpLocationTableName = _cursor.getString(_cursorIndexOfLocationTableName);
            final boolean _tmpIsLocationChanged;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfIsLocationChanged);
            _tmpIsLocationChanged = _tmp_1 != 0;
            _result = new Meeting(_tmpId,_tmpEventId,_tmpAttendeeId,_tmpProfileId,_tmpStatus_1,_tmpSubject,_tmpStartTime_1,_tmpIsStartTimeChanged,_tmpUpdatedDate_1,_tmpLastSeenDate_1,_tmpLocationId,_tmpLocationName,_tmpLocationTableName,_tmpIsLocationChanged);
          } else {
            // A null result makes Maybe.fromCallable complete empty.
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
  public io.reactivex.Completable deleteMeetingsByIds(final Collection<Long> ids, final long eventId) {
    return io.reactivex.Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() {
        // The SQL is built inside call because the number of placeholders depends on the size of
        // ids when the Completable runs.
        final StringBuilder _stringBuilder = androidx.room.util.StringUtil.newStringBuilder();
        _stringBuilder.append("delete from meetings where id not in (");
        final int _inputSize = ids.size();
        // Appends one comma-separated ? per id, for example ?,? for two ids.
        androidx.room.util.StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        _stringBuilder.append(") and event_id = ");
        _stringBuilder.append("?");
        final String _sql = _stringBuilder.toString();
        // The statement is compiled on every run rather than shared, because its text changes with
        // the number of ids.
        final androidx.sqlite.db.SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
        int _argIndex = 1;
        // Ids are bound in the collection's iteration order starting at index 1. A null element is
        // bound as SQL NULL.
        for (Long _item : ids) {
          if (_item == null) {
            _stmt.bindNull(_argIndex);
          } else {
            _stmt.bindLong(_argIndex, _item);
          }
          _argIndex ++;
        }
        // The event id placeholder comes right after the id list. For example, with two ids it
        // goes to index 3.
        _argIndex = 1 + _inputSize;
        _stmt.bindLong(_argIndex, eventId);
        // The delete is bound before the transaction opens, so only the execution itself is inside
        // the commit or rollback.
        __db.beginTransaction();
        try {
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return null;
        } finally {
          __db.endTransaction();
        }
      }
    });
  }
}
