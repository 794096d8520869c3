/*
 * Reads and writes rows of the meetings_locations_local table, each of which pairs a profile id
 * with a location name. saveLocation writes through an INSERT OR REPLACE adapter inside a
 * transaction. getLocations and countLocations are RxRoom observables that rerun when that table
 * changes, and getLocation2 is a one-shot Maybe over the same query as getLocations. Both location
 * reads map only the first matching row into a LocalMeetingLocation.
 */
package com.allenex.syrefen.meetings.data;

import android.database.Cursor;

import androidx.room.RoomDatabase;

import java.util.concurrent.Callable;

public final class MeetingLocationDao2 extends MeetingLocationDao {
  private final RoomDatabase __db;

  /**
   * Built once in the constructor and used only by saveLocation.
   */
  private final androidx.room.EntityInsertionAdapter<LocalMeetingLocation> __insertionAdapterOfLocalMeetingLocation;

  public MeetingLocationDao2(final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfLocalMeetingLocation = new androidx.room.EntityInsertionAdapter<LocalMeetingLocation>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE overwrites any row that conflicts on a key, so saving again with the same key
        // replaces the stored name.
        return "INSERT OR REPLACE INTO `meetings_locations_local`(`profile_id`,`name`) VALUES (?,?)";
      }

      @Override
      public void bind(androidx.sqlite.db.SupportSQLiteStatement stmt, LocalMeetingLocation value) {
        stmt.bindLong(1, value.getProfileId());
        // A null name is stored as SQL NULL through bindNull.
        if (value.getName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getName());
        }
      }
    };
  }

  @Override
  protected io.reactivex.Observable<LocalMeetingLocation> getLocations(final long profileId) {
    final String _sql = "select * from meetings_locations_local where profile_id = ?";
    final androidx.room.RoomSQLiteQuery _statement = androidx.room.RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, profileId);
    return androidx.room.RxRoom.createObservable(__db, false, new String[]{"meetings_locations_local"},new Callable<LocalMeetingLocation>() {
      @Override
      public LocalMeetingLocation call() {
        final Cursor _cursor = androidx.room.util.DBUtil.query(__db, _statement, false);
        try {
          final int _cursorIndexOfProfileId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "profile_id");
          final int _cursorIndexOfName = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final LocalMeetingLocation _result;
          // Only the first row is mapped, and the query has no ORDER BY, so which row is returned
          // when a profile has several is up to SQLite.
          if(_cursor.moveToFirst()) {
            final long _tmpProfileId;
            _tmpProfileId = _cursor.getLong(_cursorIndexOfProfileId);
            final String _tmpName;
            _tmpName = _cursor.getString(_cursorIndexOfName);
            _result = new LocalMeetingLocation(_tmpProfileId,_tmpName);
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
  protected io.reactivex.Observable<Integer> countLocations(final long profileId) {
    // count(*) always returns one row, so subscribers receive the number of rows for the profile,
    // 0 when there are none, and a new count after each change to the table.
    final String _sql = "select count(*) from meetings_locations_local where profile_id = ?";
    final androidx.room.RoomSQLiteQuery _statement = androidx.room.RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, profileId);
    return androidx.room.RxRoom.createObservable(__db, false, new String[]{"meetings_locations_local"},new Callable<Integer>() {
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

  @Override
  public io.reactivex.Completable saveLocation(final LocalMeetingLocation location) {
    return io.reactivex.Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() {
        __db.beginTransaction();
        try {
          __insertionAdapterOfLocalMeetingLocation.insert(location);
          __db.setTransactionSuccessful();
          return null;
        } finally {
          __db.endTransaction();
        }
      }
    });
  }

  @Override
  protected io.reactivex.Maybe<LocalMeetingLocation> getLocation2(final long profileId) {
    final String _sql = "select * from meetings_locations_local where profile_id = ?";
    final androidx.room.RoomSQLiteQuery _statement = androidx.room.RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, profileId);
    return io.reactivex.Maybe.fromCallable(new Callable<LocalMeetingLocation>() {
      @Override
      public LocalMeetingLocation call() {
        final Cursor _cursor = androidx.room.util.DBUtil.query(__db, _statement, false);
        try {
          final int _cursorIndexOfProfileId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "profile_id");
          final int _cursorIndexOfName = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final LocalMeetingLocation _result;
          if(_cursor.moveToFirst()) {
            final long _tmpProfileId;
            _tmpProfileId = _cursor.getLong(_cursorIndexOfProfileId);
            final String _tmpName;
            _tmpName = _cursor.getString(_cursorIndexOfName);
            _result = new LocalMeetingLocation(_tmpProfileId,_tmpName);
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
}
