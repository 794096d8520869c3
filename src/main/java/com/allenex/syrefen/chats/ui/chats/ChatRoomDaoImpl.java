/*
 * Implements ChatsRepository as reactive read-only queries over the chat_rooms, chat_rooms_users,
 * chat_users and chat_messages tables of a Room database. Each method binds its arguments into a
 * pooled RoomSQLiteQuery. It then hands RxRoom a Callable that runs the query, maps the cursor
 * rows into RoomItem, UserItem or MessageItem values, and closes the cursor. RxRoom re-runs that
 * Callable whenever one of the listed tables changes, so one bound statement serves every emission
 * and is released only when the Callable is finalized. The room and message queries share the two
 * converter fields to decode status integers and epoch values.
 */
package com.allenex.syrefen.chats.ui.chats;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.RxRoom;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import app.data.room.DateConverter;

import com.allenex.syrefen.chats.data.ChatRoom;
import com.allenex.syrefen.chats.data.ChatRoomConverter;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Callable;

public final class ChatRoomDaoImpl implements ChatsRepository {

  /**
   * Database that every query runs against and that each observable watches for changes to its
   * listed tables.
   */
  private final RoomDatabase database;
  /**
   * Decodes the stored invitation_status integer into a ChatRoom.InvitationStatus for room rows.
   */
  private final ChatRoomConverter invitationStatusConverter = new ChatRoomConverter();
  /**
   * Turns the updated_date value, passed as a Long that may be null, into a Date.
   */
  private final DateConverter timestampConverter = new DateConverter();

  public ChatRoomDaoImpl(final RoomDatabase database) {
    this.database = database;
  }

  /**
   * Emits, as RoomItems, the rooms attendeeId belongs to that already hold at least one message.
   * The exists subquery drops rooms with no messages, and chat_messages is among the watched
   * tables, so a room shows up once its first message is stored. The query has no order by, so
   * rows come in no stated order.
   */
  @Override
  public Observable<List<RoomItem>> observeChatsFor(long attendeeId) {
    // One placeholder, bound once here; that bound value stays on the statement for every re-run
    // the observable triggers.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("\n    select chat_rooms.id, unread, invitation_status, updated_date\n    from chat_rooms\n    join chat_rooms_users on chat_rooms.id = chat_rooms_users.room_id\n    where attendee_id = ?\n    and exists(\n      select 1 from chat_messages\n      where chat_messages.room_id = chat_rooms.id\n      limit 1\n    )\n    ", 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, attendeeId);
    return RxRoom.createObservable(database, false, new String[]{"chat_rooms",
        "chat_rooms_users", "chat_messages"}, new Callable<List<RoomItem>>() {
      // The statement is released only when the Callable is collected, since each table change
      // re-runs call() with the same statement.
      @Override
      protected void finalize() {
        _statement.release();
      }

      @Override
      public List<RoomItem> call() {
        final Cursor _cursor = DBUtil.query(database, _statement, false);
        try {
          // Column indexes are looked up by name on each run, and a missing column throws instead
          // of reading the wrong one.
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfUnread = CursorUtil.getColumnIndexOrThrow(_cursor, "unread");
          final int _cursorIndexOfInvitationStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "invitation_status");
          final int _cursorIndexOfUpdatedDate = CursorUtil.getColumnIndexOrThrow(_cursor, "updated_date");
          // Capacity comes from the row count; for example, three matching rooms give a list sized
          // for three.
          final List<RoomItem> _result = new ArrayList<RoomItem>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final RoomItem _item;
            final String _tmpId;
            _tmpId = _cursor.getString(_cursorIndexOfId);
            final int _tmpUnread;
            _tmpUnread = _cursor.getInt(_cursorIndexOfUnread);
            final ChatRoom.InvitationStatus _tmpInvitationStatus;
            final int _tmp;
            // The raw integer is handed to the converter, which yields the InvitationStatus stored
            // on the item.
            _tmp = _cursor.getInt(_cursorIndexOfInvitationStatus);
            _tmpInvitationStatus = invitationStatusConverter.ordinalToInvitationStatus(_tmp);
            final Date _tmpUpdatedDate;
            final Long _tmp_1;
            // getLong cannot express a null column, so a null updated_date is passed on as a null
            // Long rather than as a number.
            if (_cursor.isNull(_cursorIndexOfUpdatedDate)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getLong(_cursorIndexOfUpdatedDate);
            }
            _tmpUpdatedDate = timestampConverter.longToDate(_tmp_1);
            _item = new RoomItem(_tmpId,_tmpUnread,_tmpInvitationStatus,_tmpUpdatedDate);
            _result.add(_item);
          }
          return _result;
        } finally {
          // Closing in finally frees the cursor even when a column lookup or a converter throws.
          _cursor.close();
        }
      }
    });
  }

  /**
   * Emits the attendee id and name of every user linked to roomId through chat_rooms_users,
   * re-running when either table changes; rows come in no stated order.
   */
  @Override
  public Observable<List<UserItem>> observeAttendees(String roomId) {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("\n    select chat_users.attendee_id, name\n    from chat_users\n    join chat_rooms_users on chat_users.attendee_id = chat_rooms_users.attendee_id\n    where room_id = ?\n    ", 1);
    int _argIndex = 1;
    // A null roomId binds SQL NULL, and room_id = NULL matches no row, so the emitted list is
    // empty.
    if (roomId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, roomId);
    }
    return RxRoom.createObservable(database, false, new String[]{"chat_users", "chat_rooms_users"}, new Callable<List<UserItem>>() {
      // Released when the Callable is collected, for the same reuse reason as in observeChatsFor.
      @Override
      protected void finalize() {
        _statement.release();
      }

      @Override
      public List<UserItem> call() {
        final Cursor _cursor = DBUtil.query(database, _statement, false);
        try {
          final int _cursorIndexOfAttendeeId = CursorUtil.getColumnIndexOrThrow(_cursor, "attendee_id");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          // Each cursor row becomes exactly one UserItem holding the id and name columns.
          final List<UserItem> _result = new ArrayList<UserItem>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final UserItem _item;
            final long _tmpAttendeeId;
            _tmpAttendeeId = _cursor.getLong(_cursorIndexOfAttendeeId);
            final String _tmpName;
            _tmpName = _cursor.getString(_cursorIndexOfName);
            _item = new UserItem(_tmpAttendeeId,_tmpName);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }
    });
  }

  /**
   * Emits the newest message of roomId by created_date, with its author id and updated_date,
   * re-running only when chat_messages changes.
   */
  @Override
  public Observable<MessageItem> observeUser(String roomId) {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("\n    select message, attendee_id, updated_date\n    from chat_messages\n    where room_id = ?\n    order by created_date desc\n    limit 1\n    ", 1);
    int _argIndex = 1;
    // A null roomId binds SQL NULL, which matches no row and leads to a null result below.
    if (roomId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, roomId);
    }
    return RxRoom.createObservable(database, false, new String[]{"chat_messages"}, new Callable<MessageItem>() {
      @Override
      protected void finalize() {
        _statement.release();
      }

      @Override
      public MessageItem call() {
        final Cursor _cursor = DBUtil.query(database, _statement, false);
        try {
          final int _cursorIndexOfMessage = CursorUtil.getColumnIndexOrThrow(_cursor, "message");
          final int _cursorIndexOfAttendeeId = CursorUtil.getColumnIndexOrThrow(_cursor, "attendee_id");
          final int _cursorIndexOfUpdatedDate = CursorUtil.getColumnIndexOrThrow(_cursor, "updated_date");
          final MessageItem _result;
          // Only the first row is read; limit 1 means there is at most one.
          if(_cursor.moveToFirst()) {
            final String _tmpMessage;
            _tmpMessage = _cursor.getString(_cursorIndexOfMessage);
            final long _tmpAttendeeId;
            _tmpAttendeeId = _cursor.getLong(_cursorIndexOfAttendeeId);
            final Date _tmpUpdatedDate;
            final Long _tmp;
            // A null updated_date stays null instead of being read through getLong.
            if (_cursor.isNull(_cursorIndexOfUpdatedDate)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getLong(_cursorIndexOfUpdatedDate);
            }
            _tmpUpdatedDate = timestampConverter.longToDate(_tmp);
            _result = new MessageItem(_tmpMessage,_tmpAttendeeId,_tmpUpdatedDate);
          } else {
            // A room with no messages yields null instead of a MessageItem.
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }
    });
  }
}
