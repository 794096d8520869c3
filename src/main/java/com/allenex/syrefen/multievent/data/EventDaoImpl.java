/*
 * Maps `Event` objects to and from rows of the `events` table on top of a Room `RoomDatabase`,
 * which every method shares. Writes go through a prebuilt insert adapter whose `bind` must list
 * values in exactly the column order of its SQL, and through a shared delete statement; both run
 * inside a begin, mark-successful, end transaction so a failure rolls back. Reads bind their
 * arguments at once but run the query only when the returned `Single` or `Maybe` is subscribed. On
 * each run the cursor's column positions are looked up by name, and each row is turned into an
 * `Event` through the same converters used for writing, so stored codes round-trip.
 */
package com.allenex.syrefen.multievent.data;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;

import app.data.room.ColorConverter;
import app.data.room.DateConverter;
import app.data.room.ThemeConverter;

import com.allenex.syrefen.Color;
import com.allenex.syrefen.Theme;

import androidx.sqlite.db.SupportSQLiteStatement;

import io.reactivex.Single;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;

/**
 * Implements `EventsDao`; each converter field keeps one instance shared by the write path and all
 * four read paths, so encoding and decoding always go through the same objects.
 */
public final class EventDaoImpl implements EventsDao {
  /**
   * The database every query runs against; writes also use it to open, commit and close
   * transactions, and queries that need a transaction join it.
   */
  private final RoomDatabase __db;

  /**
   * Built once in the constructor and reused for every insert; it owns the SQL text and the
   * per-row binding.
   */
  private final EntityInsertionAdapter __insertionAdapterOfEvent;

  private final DateConverter dateConverter = new DateConverter();

  private final ThemeConverter themeConverter = new ThemeConverter();

  private final ColorConverter colorConverter = new ColorConverter();

  private final Event.RegistrationState.RegistrationStateConverter registrationStateConverter = new Event.RegistrationState.RegistrationStateConverter();

  private final Event.ReadyState.ReadyStateConverter readyStateConverter = new Event.ReadyState.ReadyStateConverter();

  /**
   * A reusable compiled `delete from events`; callers must pair each `acquire` with a `release`,
   * as `deleteAll` does in its finally block.
   */
  private final SharedSQLiteStatement deleteStatement;

  public EventDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    // Placeholder positions 1 to 21 in `createQuery` correspond one-to-one with the `bind` calls
    // below; adding a column means changing both in the same order.
    this.__insertionAdapterOfEvent = new EntityInsertionAdapter<Event>(__db) {
      @Override
      public String createQuery() {
        // `nullif(?, 0)` turns an id of 0 into NULL while passing any other value through, for
        // example 0 becomes NULL and 7 stays 7, so a new `Event` with id 0 leaves the key to the
        // table. `OR REPLACE` makes a row that clashes on a unique key be replaced rather than
        // fail.
        return "INSERT OR REPLACE INTO `events`(`id`,`uuid`,`eventId`,`eventPublicId`,`title`,`place`,`description`,`status`,`startDate`,`endDate`,`theme`,`color`,`iconUrl`,`backgroundUrl`,`thumbnailUrl`,`registrationLink`,`openButtonTitle`,`registerButtonTitle`,`registrationState`,`readyState`,`hidden`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, Event value) {
        // The id is a primitive, so it is always bound as a number; the 0-to-NULL step happens in
        // SQL, not here.
        statement.bindLong(1, value.getId());
        // Every nullable text or number column follows this pattern: a Java null is bound as SQL
        // NULL, since `bindString` and `bindLong` need a real value.
        if (value.getUuid() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, value.getUuid());
        }
        if (value.getEventId() == null) {
          statement.bindNull(3);
        } else {
          statement.bindLong(3, value.getEventId());
        }
        if (value.getEventPublicId() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, value.getEventPublicId());
        }
        if (value.getTitle() == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, value.getTitle());
        }
        if (value.getPlace() == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, value.getPlace());
        }
        if (value.getDescription() == null) {
          statement.bindNull(7);
        } else {
          statement.bindString(7, value.getDescription());
        }
        if (value.getStatus() == null) {
          statement.bindNull(8);
        } else {
          statement.bindString(8, value.getStatus());
        }
        final Long _tmp;
        // Dates are stored as the `Long` returned by the converter; a null result is written as
        // NULL so the read side can give back a null `Date`.
        _tmp = dateConverter.dateToLong(value.getStartDate());
        if (_tmp == null) {
          statement.bindNull(9);
        } else {
          statement.bindLong(9, _tmp);
        }
        final Long _tmp_1;
        _tmp_1 = dateConverter.dateToLong(value.getEndDate());
        if (_tmp_1 == null) {
          statement.bindNull(10);
        } else {
          statement.bindLong(10, _tmp_1);
        }
        // The theme converter's result is bound directly with no null branch, so this column
        // always receives a number.
        statement.bindLong(11, themeConverter.themeToInt(value.getTheme()));
        final Integer _tmp_2;
        // The colour converter returns a nullable `Integer`, so, unlike the theme, a missing
        // colour is stored as NULL.
        _tmp_2 = colorConverter.colorToInt(value.getColor());
        if (_tmp_2 == null) {
          statement.bindNull(12);
        } else {
          statement.bindLong(12, _tmp_2);
        }
        if (value.getIconUrl() == null) {
          statement.bindNull(13);
        } else {
          statement.bindString(13, value.getIconUrl());
        }
        if (value.getBackgroundUrl() == null) {
          statement.bindNull(14);
        } else {
          statement.bindString(14, value.getBackgroundUrl());
        }
        if (value.getThumbnailUrl() == null) {
          statement.bindNull(15);
        } else {
          statement.bindString(15, value.getThumbnailUrl());
        }
        if (value.getRegistrationLink() == null) {
          statement.bindNull(16);
        } else {
          statement.bindString(16, value.getRegistrationLink());
        }
        if (value.getOpenButtonTitle() == null) {
          statement.bindNull(17);
        } else {
          statement.bindString(17, value.getOpenButtonTitle());
        }
        if (value.getRegisterButtonTitle() == null) {
          statement.bindNull(18);
        } else {
          statement.bindString(18, value.getRegisterButtonTitle());
        }
        // Both state enums are stored as the integer codes from their converters; the read paths
        // decode them with `fromInt` on the same converter instances.
        statement.bindLong(19, registrationStateConverter.toInt(value.getRegistrationState()));
        statement.bindLong(20, readyStateConverter.toInt(value.getReadyState()));
        final int _tmp_3;
        // The flag is stored as 1 for true and 0 for false; the read side treats any non-zero
        // value as true.
        _tmp_3 = value.getHidden() ? 1 : 0;
        statement.bindLong(21, _tmp_3);
      }
    };
    // Built once and compiled lazily by Room; the SQL has no parameters, so the same statement can
    // be reused for every `deleteAll` call.
    this.deleteStatement = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "delete from events";
        return _query;
      }
    };
  }

  @Override
  public void insertEvents(Collection<Event> events) {
    // Throws when called on the main thread, so callers must move this work to a background
    // thread.
    __db.assertNotMainThread();
    // One transaction covers the whole collection, so either every event is written or, if any
    // insert throws, `setTransactionSuccessful` is skipped and `endTransaction` rolls all of them
    // back.
    __db.beginTransaction();
    try {
      __insertionAdapterOfEvent.insert(events);
      __db.setTransactionSuccessful();
    } finally {
      // Runs even when an insert throws, closing the transaction; without a prior success mark it
      // ends as a rollback.
      __db.endTransaction();
    }
  }

  @Override
  public Single<List<Event>> allEvents() {
    // Rows whose `eventId` is NULL are left out here and in `searchEvents`, but `eventsByUuids`
    // still returns them.
    final String _sql = "select * from events where eventId is not null";
    // The query is acquired and prepared now, but it is only executed when the `Single` is
    // subscribed; each subscription runs it again and reads the current table contents.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return Single.fromCallable(new Callable<List<Event>>() {
      @Override
      public List<Event> call() throws Exception {
        // Runs on whatever thread subscribes; the `false` asks for no cancellation signal, and the
        // cursor is closed in the finally block even when mapping a row throws.
        final Cursor _cursor = DBUtil.query(__db, _statement, false);
        try {
          // Positions are looked up by column name because `select *` gives no fixed order; a
          // renamed or missing column makes this throw before any row is read.
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "uuid");
          final int _cursorIndexOfEventId = CursorUtil.getColumnIndexOrThrow(_cursor, "eventId");
          final int _cursorIndexOfEventPublicId = CursorUtil.getColumnIndexOrThrow(_cursor, "eventPublicId");
          final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
          final int _cursorIndexOfPlace = CursorUtil.getColumnIndexOrThrow(_cursor, "place");
          final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
          final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
          final int _cursorIndexOfStartDate = CursorUtil.getColumnIndexOrThrow(_cursor, "startDate");
          final int _cursorIndexOfEndDate = CursorUtil.getColumnIndexOrThrow(_cursor, "endDate");
          final int _cursorIndexOfTheme = CursorUtil.getColumnIndexOrThrow(_cursor, "theme");
          final int _cursorIndexOfColor = CursorUtil.getColumnIndexOrThrow(_cursor, "color");
          final int _cursorIndexOfIconUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "iconUrl");
          final int _cursorIndexOfBackgroundUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "backgroundUrl");
          final int _cursorIndexOfThumbnailUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "thumbnailUrl");
          final int _cursorIndexOfRegistrationLink = CursorUtil.getColumnIndexOrThrow(_cursor, "registrationLink");
          final int _cursorIndexOfOpenButtonTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "openButtonTitle");
          final int _cursorIndexOfRegisterButtonTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "registerButtonTitle");
          final int _cursorIndexOfRegistrationState = CursorUtil.getColumnIndexOrThrow(_cursor, "registrationState");
          final int _cursorIndexOfReadyState = CursorUtil.getColumnIndexOrThrow(_cursor, "readyState");
          final int _cursorIndexOfHidden = CursorUtil.getColumnIndexOrThrow(_cursor, "hidden");
          // Pre-sized to the row count; an empty table gives an empty list, never null, so
          // `Single.fromCallable` always emits a value.
          final List<Event> _result = new ArrayList<Event>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final Event _item;
            final int _tmpId;
            // `getInt` reads the id into an `int`, matching the `Event` constructor's parameter
            // type.
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            final String _tmpUuid;
            // `getString` returns null for a NULL column, so nullable text fields need no explicit
            // null check.
            _tmpUuid = _cursor.getString(_cursorIndexOfUuid);
            final Long _tmpEventId;
            // The `isNull` check keeps NULL distinct from 0, because `getLong` on a NULL column
            // would give 0 and turn a missing id into a real-looking one.
            if (_cursor.isNull(_cursorIndexOfEventId)) {
              _tmpEventId = null;
            } else {
              _tmpEventId = _cursor.getLong(_cursorIndexOfEventId);
            }
            final String _tmpEventPublicId;
            _tmpEventPublicId = _cursor.getString(_cursorIndexOfEventPublicId);
            final String _tmpTitle;
            _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
            final String _tmpPlace;
            _tmpPlace = _cursor.getString(_cursorIndexOfPlace);
            final String _tmpDescription;
            _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
            final String _tmpStatus;
            _tmpStatus = _cursor.getString(_cursorIndexOfStatus);
            final Long _tmp;
            // NULL dates stay null before conversion, so `longToDate` receives null rather than a
            // zero timestamp.
            if (_cursor.isNull(_cursorIndexOfStartDate)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getLong(_cursorIndexOfStartDate);
            }
            final Date _tmpStartDate;
            _tmpStartDate = dateConverter.longToDate(_tmp);
            final Long _tmp_1;
            if (_cursor.isNull(_cursorIndexOfEndDate)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getLong(_cursorIndexOfEndDate);
            }
            final Date _tmpEndDate;
            _tmpEndDate = dateConverter.longToDate(_tmp_1);
            final int _tmp_2;
            // Read with `getInt` and no null check, matching the write side, which always binds a
            // number for the theme.
            _tmp_2 = _cursor.getInt(_cursorIndexOfTheme);
            final Theme _tmpTheme;
            _tmpTheme = themeConverter.intToTheme(_tmp_2);
            final Integer _tmp_3;
            // Colour keeps NULL as a null `Integer`, so `intToColor` can tell "no colour" apart
            // from the code 0.
            if (_cursor.isNull(_cursorIndexOfColor)) {
              _tmp_3 = null;
            } else {
              _tmp_3 = _cursor.getInt(_cursorIndexOfColor);
            }
            final Color _tmpColor;
            _tmpColor = colorConverter.intToColor(_tmp_3);
            final String _tmpIconUrl;
            _tmpIconUrl = _cursor.getString(_cursorIndexOfIconUrl);
            final String _tmpBackgroundUrl;
            _tmpBackgroundUrl = _cursor.getString(_cursorIndexOfBackgroundUrl);
            final String _tmpThumbnailUrl;
            _tmpThumbnailUrl = _cursor.getString(_cursorIndexOfThumbnailUrl);
            final String _tmpRegistrationLink;
            _tmpRegistrationLink = _cursor.getString(_cursorIndexOfRegistrationLink);
            final String _tmpOpenButtonTitle;
            _tmpOpenButtonTitle = _cursor.getString(_cursorIndexOfOpenButtonTitle);
            final String _tmpRegisterButtonTitle;
            _tmpRegisterButtonTitle = _cursor.getString(_cursorIndexOfRegisterButtonTitle);
            final int _tmp_4;
            _tmp_4 = _cursor.getInt(_cursorIndexOfRegistrationState);
            final Event.RegistrationState _tmpRegistrationState;
            // Decodes the code that `toInt` wrote in `bind`; the two must stay inverse for values
            // to survive a save and load.
            _tmpRegistrationState = registrationStateConverter.fromInt(_tmp_4);
            final int _tmp_5;
            _tmp_5 = _cursor.getInt(_cursorIndexOfReadyState);
            final Event.ReadyState _tmpReadyState;
            _tmpReadyState = readyStateConverter.fromInt(_tmp_5);
            final boolean _tmpHidden;
            final int _tmp_6;
            _tmp_6 = _cursor.getInt(_cursorIndexOfHidden);
            // For example, a stored 1 gives true and 0 gives false; any other non-zero value also
            // reads as true.
            _tmpHidden = _tmp_6 != 0;
            // Constructor arguments follow the table's column order; changing the `Event`
            // constructor requires changing this call and the matching ones in the other read
            // methods.
            _item = new Event(_tmpId,_tmpUuid,_tmpEventId,_tmpEventPublicId,_tmpTitle,_tmpPlace,_tmpDescription,_tmpStatus,_tmpStartDate,_tmpEndDate,_tmpTheme,_tmpColor,_tmpIconUrl,_tmpBackgroundUrl,_tmpThumbnailUrl,_tmpRegistrationLink,_tmpOpenButtonTitle,_tmpRegisterButtonTitle,_tmpRegistrationState,_tmpReadyState,_tmpHidden);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // Returns the pooled query to Room's cache once the callable object is finalized, so the
      // same bound query stays usable for every subscription until then.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public Single<List<Event>> eventsByUuids(Collection<String> uuids) {
    // The `in(...)` list is built with one `?` per element, so SQL text and argument count always
    // agree: three uuids give `select * from events where uuid in(?,?,?)` with arguments 1 to 3.
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("select * from events where uuid in(");
    final int _inputSize = uuids.size();
    // With an empty collection no placeholders are appended, giving `in()` and zero arguments.
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final int _argCount = 0 + _inputSize;
    // Argument count is computed from the size alone, since the `in(...)` list is the query's only
    // parameter source.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    // Bindings start at 1 and follow the collection's iteration order; they are copied into the
    // statement now, so later changes to `uuids` do not affect this query.
    int _argIndex = 1;
    for (String _item : uuids) {
      // A null element is bound as NULL; in SQL `uuid in (NULL)` never matches, so such an element
      // adds no rows.
      if (_item == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindString(_argIndex, _item);
      }
      _argIndex++;
    }
    return Single.fromCallable(new Callable<List<Event>>() {
      @Override
      public List<Event> call() throws Exception {
        // Same row mapping as `allEvents`, but with no `eventId is not null` filter, so events
        // without an id are returned too.
        final Cursor _cursor = DBUtil.query(__db, _statement, false);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "uuid");
          final int _cursorIndexOfEventId = CursorUtil.getColumnIndexOrThrow(_cursor, "eventId");
          final int _cursorIndexOfEventPublicId = CursorUtil.getColumnIndexOrThrow(_cursor, "eventPublicId");
          final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
          final int _cursorIndexOfPlace = CursorUtil.getColumnIndexOrThrow(_cursor, "place");
          final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
          final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
          final int _cursorIndexOfStartDate = CursorUtil.getColumnIndexOrThrow(_cursor, "startDate");
          final int _cursorIndexOfEndDate = CursorUtil.getColumnIndexOrThrow(_cursor, "endDate");
          final int _cursorIndexOfTheme = CursorUtil.getColumnIndexOrThrow(_cursor, "theme");
          final int _cursorIndexOfColor = CursorUtil.getColumnIndexOrThrow(_cursor, "color");
          final int _cursorIndexOfIconUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "iconUrl");
          final int _cursorIndexOfBackgroundUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "backgroundUrl");
          final int _cursorIndexOfThumbnailUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "thumbnailUrl");
          final int _cursorIndexOfRegistrationLink = CursorUtil.getColumnIndexOrThrow(_cursor, "registrationLink");
          final int _cursorIndexOfOpenButtonTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "openButtonTitle");
          final int _cursorIndexOfRegisterButtonTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "registerButtonTitle");
          final int _cursorIndexOfRegistrationState = CursorUtil.getColumnIndexOrThrow(_cursor, "registrationState");
          final int _cursorIndexOfReadyState = CursorUtil.getColumnIndexOrThrow(_cursor, "readyState");
          final int _cursorIndexOfHidden = CursorUtil.getColumnIndexOrThrow(_cursor, "hidden");
          // Rows come back in the database's order, not the order of `uuids`; a uuid with no
          // matching row simply adds nothing.
          final List<Event> _result = new ArrayList<Event>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final Event _item_1;
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            final String _tmpUuid;
            _tmpUuid = _cursor.getString(_cursorIndexOfUuid);
            final Long _tmpEventId;
            if (_cursor.isNull(_cursorIndexOfEventId)) {
              _tmpEventId = null;
            } else {
              _tmpEventId = _cursor.getLong(_cursorIndexOfEventId);
            }
            final String _tmpEventPublicId;
            _tmpEventPublicId = _cursor.getString(_cursorIndexOfEventPublicId);
            final String _tmpTitle;
            _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
            final String _tmpPlace;
            _tmpPlace = _cursor.getString(_cursorIndexOfPlace);
            final String _tmpDescription;
            _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
            final String _tmpStatus;
            _tmpStatus = _cursor.getString(_cursorIndexOfStatus);
            final Long _tmp;
            if (_cursor.isNull(_cursorIndexOfStartDate)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getLong(_cursorIndexOfStartDate);
            }
            final Date _tmpStartDate;
            _tmpStartDate = dateConverter.longToDate(_tmp);
            final Long _tmp_1;
            if (_cursor.isNull(_cursorIndexOfEndDate)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getLong(_cursorIndexOfEndDate);
            }
            final Date _tmpEndDate;
            _tmpEndDate = dateConverter.longToDate(_tmp_1);
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(_cursorIndexOfTheme);
            final Theme _tmpTheme;
            _tmpTheme = themeConverter.intToTheme(_tmp_2);
            final Integer _tmp_3;
            if (_cursor.isNull(_cursorIndexOfColor)) {
              _tmp_3 = null;
            } else {
              _tmp_3 = _cursor.getInt(_cursorIndexOfColor);
            }
            final Color _tmpColor;
            _tmpColor = colorConverter.intToColor(_tmp_3);
            final String _tmpIconUrl;
            _tmpIconUrl = _cursor.getString(_cursorIndexOfIconUrl);
            final String _tmpBackgroundUrl;
            _tmpBackgroundUrl = _cursor.getString(_cursorIndexOfBackgroundUrl);
            final String _tmpThumbnailUrl;
            _tmpThumbnailUrl = _cursor.getString(_cursorIndexOfThumbnailUrl);
            final String _tmpRegistrationLink;
            _tmpRegistrationLink = _cursor.getString(_cursorIndexOfRegistrationLink);
            final String _tmpOpenButtonTitle;
            _tmpOpenButtonTitle = _cursor.getString(_cursorIndexOfOpenButtonTitle);
            final String _tmpRegisterButtonTitle;
            _tmpRegisterButtonTitle = _cursor.getString(_cursorIndexOfRegisterButtonTitle);
            final int _tmp_4;
            _tmp_4 = _cursor.getInt(_cursorIndexOfRegistrationState);
            final Event.RegistrationState _tmpRegistrationState;
            _tmpRegistrationState = registrationStateConverter.fromInt(_tmp_4);
            final int _tmp_5;
            _tmp_5 = _cursor.getInt(_cursorIndexOfReadyState);
            final Event.ReadyState _tmpReadyState;
            _tmpReadyState = readyStateConverter.fromInt(_tmp_5);
            final boolean _tmpHidden;
            final int _tmp_6;
            _tmp_6 = _cursor.getInt(_cursorIndexOfHidden);
            _tmpHidden = _tmp_6 != 0;
            // The mapped item is named `_item_1` because `_item` is already the loop variable of
            // the binding loop above.
            _item_1 = new Event(_tmpId,_tmpUuid,_tmpEventId,_tmpEventPublicId,_tmpTitle,_tmpPlace,_tmpDescription,_tmpStatus,_tmpStartDate,_tmpEndDate,_tmpTheme,_tmpColor,_tmpIconUrl,_tmpBackgroundUrl,_tmpThumbnailUrl,_tmpRegistrationLink,_tmpOpenButtonTitle,_tmpRegisterButtonTitle,_tmpRegistrationState,_tmpReadyState,_tmpHidden);
            _result.add(_item_1);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // Same release-on-finalize as `allEvents`, keeping the bound uuids available to repeated
        // subscriptions.
        _statement.release();
      }
    });
  }

  // Runs the interface's default implementation inside a database transaction.
  @Override
  public void runInTransaction(kotlin.jvm.functions.Function1<? super EventsDao, Unit> block) {
    // Unlike `insertEvents`, there is no main-thread assertion here. Everything `block` does
    // through this DAO joins this one transaction, so all of it commits or rolls back together.
    __db.beginTransaction();
    try {
      EventsDao.DefaultImpls.runInTransaction(this, block);
      // Reached only if `block` returns normally; an exception skips the success mark and
      // `endTransaction` rolls back.
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    // Deletion is blocked on the main thread, like insertion.
    __db.assertNotMainThread();
    // Acquired before the transaction begins and released only after it ends, so the shared
    // statement is not handed to another caller while this delete is still running.
    final SupportSQLiteStatement _stmt = deleteStatement.acquire();
    __db.beginTransaction();
    try {
      // Removes every row, including those with a NULL `eventId`; the count of deleted rows that
      // this call returns is discarded.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Releasing in finally returns the shared statement even if the delete throws, so later
      // `deleteAll` calls can reuse it.
      deleteStatement.release(_stmt);
    }
  }

  @Override
  public io.reactivex.Maybe<Event> event(long eventId) {
    final String _sql = "select * from events where eventId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // The id is bound as a long at call time; nothing here checks for negative or zero values, so
    // they simply match no row unless such a row exists.
    _statement.bindLong(_argIndex, eventId);
    return io.reactivex.Maybe.fromCallable(new Callable<Event>() {
      @Override
      public Event call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "uuid");
          final int _cursorIndexOfEventId = CursorUtil.getColumnIndexOrThrow(_cursor, "eventId");
          final int _cursorIndexOfEventPublicId = CursorUtil.getColumnIndexOrThrow(_cursor, "eventPublicId");
          final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
          final int _cursorIndexOfPlace = CursorUtil.getColumnIndexOrThrow(_cursor, "place");
          final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
          final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
          final int _cursorIndexOfStartDate = CursorUtil.getColumnIndexOrThrow(_cursor, "startDate");
          final int _cursorIndexOfEndDate = CursorUtil.getColumnIndexOrThrow(_cursor, "endDate");
          final int _cursorIndexOfTheme = CursorUtil.getColumnIndexOrThrow(_cursor, "theme");
          final int _cursorIndexOfColor = CursorUtil.getColumnIndexOrThrow(_cursor, "color");
          final int _cursorIndexOfIconUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "iconUrl");
          final int _cursorIndexOfBackgroundUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "backgroundUrl");
          final int _cursorIndexOfThumbnailUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "thumbnailUrl");
          final int _cursorIndexOfRegistrationLink = CursorUtil.getColumnIndexOrThrow(_cursor, "registrationLink");
          final int _cursorIndexOfOpenButtonTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "openButtonTitle");
          final int _cursorIndexOfRegisterButtonTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "registerButtonTitle");
          final int _cursorIndexOfRegistrationState = CursorUtil.getColumnIndexOrThrow(_cursor, "registrationState");
          final int _cursorIndexOfReadyState = CursorUtil.getColumnIndexOrThrow(_cursor, "readyState");
          final int _cursorIndexOfHidden = CursorUtil.getColumnIndexOrThrow(_cursor, "hidden");
          final Event _result;
          // Only the first row is mapped; if several rows share this `eventId`, the one returned
          // depends on SQLite's order, since the query has no ordering.
          if(_cursor.moveToFirst()) {
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            final String _tmpUuid;
            _tmpUuid = _cursor.getString(_cursorIndexOfUuid);
            final Long _tmpEventId;
            if (_cursor.isNull(_cursorIndexOfEventId)) {
              _tmpEventId = null;
            } else {
              _tmpEventId = _cursor.getLong(_cursorIndexOfEventId);
            }
            final String _tmpEventPublicId;
            _tmpEventPublicId = _cursor.getString(_cursorIndexOfEventPublicId);
            final String _tmpTitle;
            _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
            final String _tmpPlace;
            _tmpPlace = _cursor.getString(_cursorIndexOfPlace);
            final String _tmpDescription;
            _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
            final String _tmpStatus;
            _tmpStatus = _cursor.getString(_cursorIndexOfStatus);
            final Long _tmp;
            if (_cursor.isNull(_cursorIndexOfStartDate)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getLong(_cursorIndexOfStartDate);
            }
            final Date _tmpStartDate;
            _tmpStartDate = dateConverter.longToDate(_tmp);
            final Long _tmp_1;
            if (_cursor.isNull(_cursorIndexOfEndDate)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getLong(_cursorIndexOfEndDate);
            }
            final Date _tmpEndDate;
            _tmpEndDate = dateConverter.longToDate(_tmp_1);
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(_cursorIndexOfTheme);
            final Theme _tmpTheme;
            _tmpTheme = themeConverter.intToTheme(_tmp_2);
            final Integer _tmp_3;
            if (_cursor.isNull(_cursorIndexOfColor)) {
              _tmp_3 = null;
            } else {
              _tmp_3 = _cursor.getInt(_cursorIndexOfColor);
            }
            final Color _tmpColor;
            _tmpColor = colorConverter.intToColor(_tmp_3);
            final String _tmpIconUrl;
            _tmpIconUrl = _cursor.getString(_cursorIndexOfIconUrl);
            final String _tmpBackgroundUrl;
            _tmpBackgroundUrl = _cursor.getString(_cursorIndexOfBackgroundUrl);
            final String _tmpThumbnailUrl;
            _tmpThumbnailUrl = _cursor.getString(_cursorIndexOfThumbnailUrl);
            final String _tmpRegistrationLink;
            _tmpRegistrationLink = _cursor.getString(_cursorIndexOfRegistrationLink);
            final String _tmpOpenButtonTitle;
            _tmpOpenButtonTitle = _cursor.getString(_cursorIndexOfOpenButtonTitle);
            final String _tmpRegisterButtonTitle;
            _tmpRegisterButtonTitle = _cursor.getString(_cursorIndexOfRegisterButtonTitle);
            final int _tmp_4;
            _tmp_4 = _cursor.getInt(_cursorIndexOfRegistrationState);
            final Event.RegistrationState _tmpRegistrationState;
            _tmpRegistrationState = registrationStateConverter.fromInt(_tmp_4);
            final int _tmp_5;
            _tmp_5 = _cursor.getInt(_cursorIndexOfReadyState);
            final Event.ReadyState _tmpReadyState;
            _tmpReadyState = readyStateConverter.fromInt(_tmp_5);
            final boolean _tmpHidden;
            final int _tmp_6;
            _tmp_6 = _cursor.getInt(_cursorIndexOfHidden);
            _tmpHidden = _tmp_6 != 0;
            _result = new Event(_tmpId,_tmpUuid,_tmpEventId,_tmpEventPublicId,_tmpTitle,_tmpPlace,_tmpDescription,_tmpStatus,_tmpStartDate,_tmpEndDate,_tmpTheme,_tmpColor,_tmpIconUrl,_tmpBackgroundUrl,_tmpThumbnailUrl,_tmpRegistrationLink,_tmpOpenButtonTitle,_tmpRegisterButtonTitle,_tmpRegistrationState,_tmpReadyState,_tmpHidden);
          } else {
            // Returning null from `Maybe.fromCallable` makes the `Maybe` complete empty, which is
            // how a missing event reaches the subscriber.
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // Same release pattern as the list queries, covering the bound `eventId`.
        _statement.release();
      }
    });
  }

  @Override
  public Single<List<Event>> searchEvents(String title) {
    // `title` is used as the whole LIKE pattern and no wildcards are added here, so callers must
    // supply `%` themselves: `%fair%` matches "Spring Fair Day", while plain `fair` matches only a
    // title equal to it. SQLite's LIKE ignores case for ASCII letters by default.
    final String _sql = "select * from events where eventId is not null and title like ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null title is bound as NULL; `title like NULL` is never true, so the search then returns
    // an empty list.
    if (title == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, title);
    }
    return Single.fromCallable(new Callable<List<Event>>() {
      @Override
      public List<Event> call() throws Exception {
        // Same mapping as `allEvents`; combined with the `eventId is not null` filter, matching
        // rows without an id are left out.
        final Cursor _cursor = DBUtil.query(__db, _statement, false);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "uuid");
          final int _cursorIndexOfEventId = CursorUtil.getColumnIndexOrThrow(_cursor, "eventId");
          final int _cursorIndexOfEventPublicId = CursorUtil.getColumnIndexOrThrow(_cursor, "eventPublicId");
          final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
          final int _cursorIndexOfPlace = CursorUtil.getColumnIndexOrThrow(_cursor, "place");
          final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
          final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
          final int _cursorIndexOfStartDate = CursorUtil.getColumnIndexOrThrow(_cursor, "startDate");
          final int _cursorIndexOfEndDate = CursorUtil.getColumnIndexOrThrow(_cursor, "endDate");
          final int _cursorIndexOfTheme = CursorUtil.getColumnIndexOrThrow(_cursor, "theme");
          final int _cursorIndexOfColor = CursorUtil.getColumnIndexOrThrow(_cursor, "color");
          final int _cursorIndexOfIconUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "iconUrl");
          final int _cursorIndexOfBackgroundUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "backgroundUrl");
          final int _cursorIndexOfThumbnailUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "thumbnailUrl");
          final int _cursorIndexOfRegistrationLink = CursorUtil.getColumnIndexOrThrow(_cursor, "registrationLink");
          final int _cursorIndexOfOpenButtonTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "openButtonTitle");
          final int _cursorIndexOfRegisterButtonTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "registerButtonTitle");
          final int _cursorIndexOfRegistrationState = CursorUtil.getColumnIndexOrThrow(_cursor, "registrationState");
          final int _cursorIndexOfReadyState = CursorUtil.getColumnIndexOrThrow(_cursor, "readyState");
          final int _cursorIndexOfHidden = CursorUtil.getColumnIndexOrThrow(_cursor, "hidden");
          // No match gives an empty list rather than an error.
          final List<Event> _result = new ArrayList<Event>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final Event _item;
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            final String _tmpUuid;
            _tmpUuid = _cursor.getString(_cursorIndexOfUuid);
            final Long _tmpEventId;
            if (_cursor.isNull(_cursorIndexOfEventId)) {
              _tmpEventId = null;
            } else {
              _tmpEventId = _cursor.getLong(_cursorIndexOfEventId);
            }
            final String _tmpEventPublicId;
            _tmpEventPublicId = _cursor.getString(_cursorIndexOfEventPublicId);
            final String _tmpTitle;
            _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
            final String _tmpPlace;
            _tmpPlace = _cursor.getString(_cursorIndexOfPlace);
            final String _tmpDescription;
            _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
            final String _tmpStatus;
            _tmpStatus = _cursor.getString(_cursorIndexOfStatus);
            final Long _tmp;
            if (_cursor.isNull(_cursorIndexOfStartDate)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getLong(_cursorIndexOfStartDate);
            }
            final Date _tmpStartDate;
            _tmpStartDate = dateConverter.longToDate(_tmp);
            final Long _tmp_1;
            if (_cursor.isNull(_cursorIndexOfEndDate)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getLong(_cursorIndexOfEndDate);
            }
            final Date _tmpEndDate;
            _tmpEndDate = dateConverter.longToDate(_tmp_1);
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(_cursorIndexOfTheme);
            final Theme _tmpTheme;
            _tmpTheme = themeConverter.intToTheme(_tmp_2);
            final Integer _tmp_3;
            if (_cursor.isNull(_cursorIndexOfColor)) {
              _tmp_3 = null;
            } else {
              _tmp_3 = _cursor.getInt(_cursorIndexOfColor);
            }
            final Color _tmpColor;
            _tmpColor = colorConverter.intToColor(_tmp_3);
            final String _tmpIconUrl;
            _tmpIconUrl = _cursor.getString(_cursorIndexOfIconUrl);
            final String _tmpBackgroundUrl;
            _tmpBackgroundUrl = _cursor.getString(_cursorIndexOfBackgroundUrl);
            final String _tmpThumbnailUrl;
            _tmpThumbnailUrl = _cursor.getString(_cursorIndexOfThumbnailUrl);
            final String _tmpRegistrationLink;
            _tmpRegistrationLink = _cursor.getString(_cursorIndexOfRegistrationLink);
            final String _tmpOpenButtonTitle;
            _tmpOpenButtonTitle = _cursor.getString(_cursorIndexOfOpenButtonTitle);
            final String _tmpRegisterButtonTitle;
            _tmpRegisterButtonTitle = _cursor.getString(_cursorIndexOfRegisterButtonTitle);
            final int _tmp_4;
            _tmp_4 = _cursor.getInt(_cursorIndexOfRegistrationState);
            final Event.RegistrationState _tmpRegistrationState;
            _tmpRegistrationState = registrationStateConverter.fromInt(_tmp_4);
            final int _tmp_5;
            _tmp_5 = _cursor.getInt(_cursorIndexOfReadyState);
            final Event.ReadyState _tmpReadyState;
            _tmpReadyState = readyStateConverter.fromInt(_tmp_5);
            final boolean _tmpHidden;
            final int _tmp_6;
            _tmp_6 = _cursor.getInt(_cursorIndexOfHidden);
            _tmpHidden = _tmp_6 != 0;
            _item = new Event(_tmpId,_tmpUuid,_tmpEventId,_tmpEventPublicId,_tmpTitle,_tmpPlace,_tmpDescription,_tmpStatus,_tmpStartDate,_tmpEndDate,_tmpTheme,_tmpColor,_tmpIconUrl,_tmpBackgroundUrl,_tmpThumbnailUrl,_tmpRegistrationLink,_tmpOpenButtonTitle,_tmpRegisterButtonTitle,_tmpRegistrationState,_tmpReadyState,_tmpHidden);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // Releases the query that holds the bound search pattern once the callable is finalized.
        _statement.release();
      }
    });
  }
}
