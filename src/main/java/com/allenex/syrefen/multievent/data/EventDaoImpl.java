package com.allenex.syrefen.multievent.data;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.c;
import androidx.room.l_2;
import androidx.room.n_2;
import androidx.room.q.a;
import androidx.room.q.b;
import androidx.room.q.d;

import app.data.room.ColorConverter;
import app.data.room.DateConverter;
import app.data.room.ThemeConverter;

import com.allenex.syrefen.Color;
import com.allenex.syrefen.Theme;

import g.r.a.f_2;

import io.reactivex.u;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.k_2;

public final class EventDaoImpl implements EventsDao {
  private final RoomDatabase __db;

  private final c __insertionAdapterOfEvent;

  private final DateConverter dateConverter = new DateConverter();

  private final ThemeConverter themeConverter = new ThemeConverter();

  private final ColorConverter colorConverter = new ColorConverter();

  private final Event.RegistrationState.RegistrationStateConverter registrationStateConverter = new Event.RegistrationState.RegistrationStateConverter();

  private final Event.ReadyState.ReadyStateConverter readyStateConverter = new Event.ReadyState.ReadyStateConverter();

  private final n_2 deleteStatement;

  public EventDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfEvent = new c<Event>(__db) {
      @Override
      public String c() {
        // The placeholders bind by position, so the column list, this order and the indexes 1 to
        // 21 below must change together. nullif(?, 0) stores an id of 0 as NULL rather than 0, so
        // new events can be written with a zero id. INSERT OR REPLACE replaces any existing row
        // whose key or unique column clashes, so inserting an event again overwrites it instead of
        // failing.
        return "INSERT OR REPLACE INTO `events`(`id`,`uuid`,`eventId`,`eventPublicId`,`title`,`place`,`description`,`status`,`startDate`,`endDate`,`theme`,`color`,`iconUrl`,`backgroundUrl`,`thumbnailUrl`,`registrationLink`,`openButtonTitle`,`registerButtonTitle`,`registrationState`,`readyState`,`hidden`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void a(f_2 statement, Event value) {
        // The id is a primitive and is always bound. An id of 0 turns into NULL through the nullif
        // in the SQL.
        statement.a(1, value.getId());
        if (value.getUuid() == null) {
          statement.a(2);
        } else {
          statement.a(2, value.getUuid());
        }
        if (value.getEventId() == null) {
          statement.a(3);
        } else {
          statement.a(3, value.getEventId());
        }
        if (value.getEventPublicId() == null) {
          statement.a(4);
        } else {
          statement.a(4, value.getEventPublicId());
        }
        if (value.getTitle() == null) {
          statement.a(5);
        } else {
          statement.a(5, value.getTitle());
        }
        if (value.getPlace() == null) {
          statement.a(6);
        } else {
          statement.a(6, value.getPlace());
        }
        if (value.getDescription() == null) {
          statement.a(7);
        } else {
          statement.a(7, value.getDescription());
        }
        if (value.getStatus() == null) {
          statement.a(8);
        } else {
          statement.a(8, value.getStatus());
        }
        // Dates go through the converter as nullable Longs, so a missing start or end date is
        // stored as NULL rather than as a number.
        final Long _tmp;
        _tmp = dateConverter.dateToLong(value.getStartDate());
        if (_tmp == null) {
          statement.a(9);
        } else {
          statement.a(9, _tmp);
        }
        final Long _tmp_1;
        _tmp_1 = dateConverter.dateToLong(value.getEndDate());
        if (_tmp_1 == null) {
          statement.a(10);
        } else {
          statement.a(10, _tmp_1);
        }
        // No null check here, unlike the date and color columns. Whatever themeToInt returns is
        // bound directly.
        statement.a(11, themeConverter.themeToInt(value.getTheme()));
        final Integer _tmp_2;
        // Color converts to a nullable Integer, and NULL is kept for an event without a color.
        _tmp_2 = colorConverter.colorToInt(value.getColor());
        if (_tmp_2 == null) {
          statement.a(12);
        } else {
          statement.a(12, _tmp_2);
        }
        if (value.getIconUrl() == null) {
          statement.a(13);
        } else {
          statement.a(13, value.getIconUrl());
        }
        if (value.getBackgroundUrl() == null) {
          statement.a(14);
        } else {
          statement.a(14, value.getBackgroundUrl());
        }
        if (value.getThumbnailUrl() == null) {
          statement.a(15);
        } else {
          statement.a(15, value.getThumbnailUrl());
        }
        if (value.getRegistrationLink() == null) {
          statement.a(16);
        } else {
          statement.a(16, value.getRegistrationLink());
        }
        if (value.getOpenButtonTitle() == null) {
          statement.a(17);
        } else {
          statement.a(17, value.getOpenButtonTitle());
        }
        if (value.getRegisterButtonTitle() == null) {
          statement.a(18);
        } else {
          statement.a(18, value.getRegisterButtonTitle());
        }
        // Both states are stored as ints produced by their converters. fromInt in the readers must
        // accept every value toInt can produce.
        statement.a(19, registrationStateConverter.toInt(value.getRegistrationState()));
        statement.a(20, readyStateConverter.toInt(value.getReadyState()));
        final int _tmp_3;
        // Hidden is stored as 1 or 0. The readers treat any non-zero value as true.
        _tmp_3 = value.isHidden() ? 1 : 0;
        statement.a(21, _tmp_3);
      }
    };
    this.deleteStatement = new n_2(__db) {
      @Override
      public String c() {
        // The statement has no WHERE clause, so it removes every row, including rows whose eventId
        // is null.
        final String _query = "delete from events";
        return _query;
      }
    };
  }

  /**
   * Writes the whole collection inside one try/finally. If any event fails, m() is skipped, but
   * e() still runs.
   */
  @Override
  public void insertEvents(Collection<Event> events) {
    __db.b();
    __db.c();
    try {
      // Each event in the collection goes through the binding above. Two events that clash on a
      // key leave only the later one.
      __insertionAdapterOfEvent.a(events);
      __db.m();
    } finally {
      __db.e();
    }
  }

  @Override
  public u<List<Event>> getAllEvents() {
    // Only rows with an eventId are listed. Rows stored without one stay in the table but never
    // appear here or in searchEvents.
    final String _sql = "select * from events where eventId is not null";
    // The statement is built once, when the method is called. Every subscription to the returned
    // value reuses it.
    final l_2 _statement = l_2.b(_sql, 0);
    return u.b(new Callable<List<Event>>() {
      @Override
      public List<Event> call() throws Exception {
        // A new cursor is opened for each subscription, so every run reads the table as it is at
        // that moment.
        final Cursor _cursor = b.a(__db, _statement, false);
        try {
          // Columns are looked up by name, not position, so the table's column order does not
          // matter to this reader.
          final int _cursorIndexOfId = a.a(_cursor, "id");
          final int _cursorIndexOfUuid = a.a(_cursor, "uuid");
          final int _cursorIndexOfEventId = a.a(_cursor, "eventId");
          final int _cursorIndexOfEventPublicId = a.a(_cursor, "eventPublicId");
          final int _cursorIndexOfTitle = a.a(_cursor, "title");
          final int _cursorIndexOfPlace = a.a(_cursor, "place");
          final int _cursorIndexOfDescription = a.a(_cursor, "description");
          final int _cursorIndexOfStatus = a.a(_cursor, "status");
          final int _cursorIndexOfStartDate = a.a(_cursor, "startDate");
          final int _cursorIndexOfEndDate = a.a(_cursor, "endDate");
          final int _cursorIndexOfTheme = a.a(_cursor, "theme");
          final int _cursorIndexOfColor = a.a(_cursor, "color");
          final int _cursorIndexOfIconUrl = a.a(_cursor, "iconUrl");
          final int _cursorIndexOfBackgroundUrl = a.a(_cursor, "backgroundUrl");
          final int _cursorIndexOfThumbnailUrl = a.a(_cursor, "thumbnailUrl");
          final int _cursorIndexOfRegistrationLink = a.a(_cursor, "registrationLink");
          final int _cursorIndexOfOpenButtonTitle = a.a(_cursor, "openButtonTitle");
          final int _cursorIndexOfRegisterButtonTitle = a.a(_cursor, "registerButtonTitle");
          final int _cursorIndexOfRegistrationState = a.a(_cursor, "registrationState");
          final int _cursorIndexOfReadyState = a.a(_cursor, "readyState");
          final int _cursorIndexOfHidden = a.a(_cursor, "hidden");
          // The list is presized to the row count. An empty table gives an empty list, not null.
          final List<Event> _result = new ArrayList<Event>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final Event _item;
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            final String _tmpUuid;
            _tmpUuid = _cursor.getString(_cursorIndexOfUuid);
            final Long _tmpEventId;
            // eventId is read as a nullable Long. The query already excludes NULL, but the same
            // conversion is shared by the other readers.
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
            // Theme is read with getInt, so a NULL theme column would come back as 0 before
            // conversion.
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(_cursorIndexOfTheme);
            final Theme _tmpTheme;
            _tmpTheme = themeConverter.intToTheme(_tmp_2);
            final Integer _tmp_3;
            // Color keeps NULL as a null Integer before conversion, matching how it is written.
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
            // Any non-zero stored value reads as true, so values other than 1 also count as
            // hidden.
            _tmpHidden = _tmp_6 != 0;
            _item = new Event(_tmpId,_tmpUuid,_tmpEventId,_tmpEventPublicId,_tmpTitle,_tmpPlace,_tmpDescription,_tmpStatus,_tmpStartDate,_tmpEndDate,_tmpTheme,_tmpColor,_tmpIconUrl,_tmpBackgroundUrl,_tmpThumbnailUrl,_tmpRegistrationLink,_tmpOpenButtonTitle,_tmpRegisterButtonTitle,_tmpRegistrationState,_tmpReadyState,_tmpHidden);
            _result.add(_item);
          }
          return _result;
        } finally {
          // The cursor is closed even when a converter or constructor throws partway through the
          // rows.
          _cursor.close();
        }
      }

      // The bound statement is released only when this callable is finalized, not after each
      // query.
      @Override
      protected void finalize() {
        _statement.a();
      }
    });
  }

  @Override
  public u<List<Event>> getEventsByUuids(Collection<String> uuids) {
    // The IN list gets one placeholder per element. For example, three uuids give "in(?,?,?)" with
    // 3 arguments.
    final StringBuilder _stringBuilder = d.a();
    // Unlike the list queries, this one does not filter on eventId, so rows without an eventId are
    // returned too.
    _stringBuilder.append("select * from events where uuid in(");
    // An empty collection produces "in()", which SQLite accepts and which matches no rows, so the
    // result is an empty list.
    final int _inputSize = uuids.size();
    d.a(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    // The argument count must equal the number of placeholders written above, or binding by index
    // goes out of range.
    final int _argCount = 0 + _inputSize;
    final l_2 _statement = l_2.b(_sql, _argCount);
    int _argIndex = 1;
    // The arguments are bound now, in iteration order. Later changes to the collection do not
    // affect the query already built.
    for (String _item : uuids) {
      // A null uuid is bound as NULL, and it never matches in an IN test. It contributes no row.
      if (_item == null) {
        _statement.a(_argIndex);
      } else {
        _statement.a(_argIndex, _item);
      }
      _argIndex++;
    }
    return u.b(new Callable<List<Event>>() {
      @Override
      public List<Event> call() throws Exception {
        final Cursor _cursor = b.a(__db, _statement, false);
        try {
          final int _cursorIndexOfId = a.a(_cursor, "id");
          final int _cursorIndexOfUuid = a.a(_cursor, "uuid");
          final int _cursorIndexOfEventId = a.a(_cursor, "eventId");
          final int _cursorIndexOfEventPublicId = a.a(_cursor, "eventPublicId");
          final int _cursorIndexOfTitle = a.a(_cursor, "title");
          final int _cursorIndexOfPlace = a.a(_cursor, "place");
          final int _cursorIndexOfDescription = a.a(_cursor, "description");
          final int _cursorIndexOfStatus = a.a(_cursor, "status");
          final int _cursorIndexOfStartDate = a.a(_cursor, "startDate");
          final int _cursorIndexOfEndDate = a.a(_cursor, "endDate");
          final int _cursorIndexOfTheme = a.a(_cursor, "theme");
          final int _cursorIndexOfColor = a.a(_cursor, "color");
          final int _cursorIndexOfIconUrl = a.a(_cursor, "iconUrl");
          final int _cursorIndexOfBackgroundUrl = a.a(_cursor, "backgroundUrl");
          final int _cursorIndexOfThumbnailUrl = a.a(_cursor, "thumbnailUrl");
          final int _cursorIndexOfRegistrationLink = a.a(_cursor, "registrationLink");
          final int _cursorIndexOfOpenButtonTitle = a.a(_cursor, "openButtonTitle");
          final int _cursorIndexOfRegisterButtonTitle = a.a(_cursor, "registerButtonTitle");
          final int _cursorIndexOfRegistrationState = a.a(_cursor, "registrationState");
          final int _cursorIndexOfReadyState = a.a(_cursor, "readyState");
          final int _cursorIndexOfHidden = a.a(_cursor, "hidden");
          // The result follows the table's row order, not the order of the uuids given. A uuid
          // shared by several rows returns each of them.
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
        _statement.a();
      }
    });
  }

  // Runs the interface's default implementation inside a database transaction.
  @Override
  public void runInTransaction(kotlin.jvm.b.d<? super EventsDao, k_2> block) {
    __db.c();
    try {
      EventsDao.DefaultImpls.runInTransaction(this, block);
      __db.m();
    } finally {
      __db.e();
    }
  }

  @Override
  public void deleteAll() {
    // The statement is taken before the try, and it is returned to deleteStatement in the finally.
    // It is given back even when the delete throws.
    __db.b();
    final f_2 _stmt = deleteStatement.a();
    __db.c();
    try {
      _stmt.s();
      __db.m();
    } finally {
      __db.e();
      // The statement must be handed back after e(), so the same object can be reused by the next
      // call.
      deleteStatement.a(_stmt);
    }
  }

  @Override
  public io.reactivex.k_2<Event> getEvent(long eventId) {
    // This matches on eventId only. Rows with a null eventId can never be found here.
    final String _sql = "select * from events where eventId = ?";
    final l_2 _statement = l_2.b(_sql, 1);
    int _argIndex = 1;
    // The id is bound once, at call time. Every subscription queries the same eventId.
    _statement.a(_argIndex, eventId);
    return io.reactivex.k_2.a(new Callable<Event>() {
      @Override
      public Event call() throws Exception {
        final Cursor _cursor = b.a(__db, _statement, false);
        try {
          final int _cursorIndexOfId = a.a(_cursor, "id");
          final int _cursorIndexOfUuid = a.a(_cursor, "uuid");
          final int _cursorIndexOfEventId = a.a(_cursor, "eventId");
          final int _cursorIndexOfEventPublicId = a.a(_cursor, "eventPublicId");
          final int _cursorIndexOfTitle = a.a(_cursor, "title");
          final int _cursorIndexOfPlace = a.a(_cursor, "place");
          final int _cursorIndexOfDescription = a.a(_cursor, "description");
          final int _cursorIndexOfStatus = a.a(_cursor, "status");
          final int _cursorIndexOfStartDate = a.a(_cursor, "startDate");
          final int _cursorIndexOfEndDate = a.a(_cursor, "endDate");
          final int _cursorIndexOfTheme = a.a(_cursor, "theme");
          final int _cursorIndexOfColor = a.a(_cursor, "color");
          final int _cursorIndexOfIconUrl = a.a(_cursor, "iconUrl");
          final int _cursorIndexOfBackgroundUrl = a.a(_cursor, "backgroundUrl");
          final int _cursorIndexOfThumbnailUrl = a.a(_cursor, "thumbnailUrl");
          final int _cursorIndexOfRegistrationLink = a.a(_cursor, "registrationLink");
          final int _cursorIndexOfOpenButtonTitle = a.a(_cursor, "openButtonTitle");
          final int _cursorIndexOfRegisterButtonTitle = a.a(_cursor, "registerButtonTitle");
          final int _cursorIndexOfRegistrationState = a.a(_cursor, "registrationState");
          final int _cursorIndexOfReadyState = a.a(_cursor, "readyState");
          final int _cursorIndexOfHidden = a.a(_cursor, "hidden");
          final Event _result;
          // Only the first row is read. If several rows share the eventId, the rest are ignored.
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
            // No matching row yields null from the callable rather than an event.
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.a();
      }
    });
  }

  @Override
  public u<List<Event>> searchEvents(String title) {
    // The title is used as a LIKE pattern without escaping, so the caller supplies any % or _
    // wildcards. For example, "%conf%" matches titles containing "conf". SQLite's LIKE ignores
    // case for ASCII letters.
    final String _sql = "select * from events where eventId is not null and title like ?";
    final l_2 _statement = l_2.b(_sql, 1);
    int _argIndex = 1;
    // A null title is bound as NULL. "title like NULL" is never true, so the result is an empty
    // list.
    if (title == null) {
      _statement.a(_argIndex);
    } else {
      _statement.a(_argIndex, title);
    }
    return u.b(new Callable<List<Event>>() {
      @Override
      public List<Event> call() throws Exception {
        final Cursor _cursor = b.a(__db, _statement, false);
        try {
          final int _cursorIndexOfId = a.a(_cursor, "id");
          final int _cursorIndexOfUuid = a.a(_cursor, "uuid");
          final int _cursorIndexOfEventId = a.a(_cursor, "eventId");
          final int _cursorIndexOfEventPublicId = a.a(_cursor, "eventPublicId");
          final int _cursorIndexOfTitle = a.a(_cursor, "title");
          final int _cursorIndexOfPlace = a.a(_cursor, "place");
          final int _cursorIndexOfDescription = a.a(_cursor, "description");
          final int _cursorIndexOfStatus = a.a(_cursor, "status");
          final int _cursorIndexOfStartDate = a.a(_cursor, "startDate");
          final int _cursorIndexOfEndDate = a.a(_cursor, "endDate");
          final int _cursorIndexOfTheme = a.a(_cursor, "theme");
          final int _cursorIndexOfColor = a.a(_cursor, "color");
          final int _cursorIndexOfIconUrl = a.a(_cursor, "iconUrl");
          final int _cursorIndexOfBackgroundUrl = a.a(_cursor, "backgroundUrl");
          final int _cursorIndexOfThumbnailUrl = a.a(_cursor, "thumbnailUrl");
          final int _cursorIndexOfRegistrationLink = a.a(_cursor, "registrationLink");
          final int _cursorIndexOfOpenButtonTitle = a.a(_cursor, "openButtonTitle");
          final int _cursorIndexOfRegisterButtonTitle = a.a(_cursor, "registerButtonTitle");
          final int _cursorIndexOfRegistrationState = a.a(_cursor, "registrationState");
          final int _cursorIndexOfReadyState = a.a(_cursor, "readyState");
          final int _cursorIndexOfHidden = a.a(_cursor, "hidden");
          // As with getAllEvents, rows without an eventId are excluded before the title test.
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
        _statement.a();
      }
    });
  }
}
