/*
 * Implements MessagesRepository with Room queries over chat_rooms, chat_rooms_users and
 * chat_messages. It finds the room two attendees share, lists a room's messages, and locates the
 * first message from another attendee since the room's last_seen_date. loadPage and sendMessage
 * return Maybe values that query on subscription without watching tables, while loadMessage and
 * loadHistory use RxRoom observables that re-run on table changes. Every method binds its
 * arguments into a pooled RoomSQLiteQuery, reads the cursor inside a Callable, closes it in
 * finally, and releases the statement when the Callable is finalized.
 */
package com.allenex.syrefen.chats.ui.messages;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.RxRoom;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import app.data.room.DateConverter;

import com.allenex.syrefen.chats.data.ChatMessage;
import com.allenex.syrefen.chats.data.ChatMessageConverter;
import com.allenex.syrefen.chats.data.ChatRoom;
import com.allenex.syrefen.chats.data.ChatRoomConverter;

import io.reactivex.Maybe;
import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Data access object for the chat rooms and chat messages tables.
 */
public final class ChatMessageDaoImpl implements MessagesRepository {

  /**
   * Database that each query runs against and that the two observables watch.
   */
  private final RoomDatabase database;
  /**
   * Decodes invitation_status integers for loadPage and loadMessage.
   */
  private final ChatRoomConverter invitationStatusConverter = new ChatRoomConverter();
  /**
   * Decodes message status integers for loadHistory.
   */
  private final ChatMessageConverter messageStatusConverter = new ChatMessageConverter();
  /**
   * Converts the created_date value read in loadHistory, possibly null, into a Date.
   */
  private final DateConverter timestampConverter = new DateConverter();

  public ChatMessageDaoImpl(final RoomDatabase database) {
    this.database = database;
  }

  /**
   * Looks up the room both attendees belong to, with its invitation status, through
   * Maybe.fromCallable, which queries on subscription and does not watch tables. The self-join
   * demands two distinct attendees, so equal ids such as 7 and 7 match nothing and the Maybe
   * completes empty.
   */
  @Override
  public Maybe<RoomInvitation> loadPage(long firstUserId,
                                      long secondUserId) {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("\n    select chat_rooms.id, chat_rooms.invitation_status\n    from chat_rooms\n    join chat_rooms_users as r1 on chat_rooms.id = r1.room_id\n    join chat_rooms_users as r2 on chat_rooms.id = r2.room_id\n    where r1.attendee_id = ? and r2.attendee_id = ? and r1.attendee_id != r2.attendee_id\n  ", 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, firstUserId);
    _argIndex = 2;
    _statement.bindLong(_argIndex, secondUserId);
    Maybe<RoomInvitation> _source;
    _source = Maybe.fromCallable(new Callable<RoomInvitation>() {
      // Released when the Callable is collected rather than after one call, so repeated
      // subscriptions reuse the bound statement.
      @Override
      protected void finalize() {
        _statement.release();
      }

      @Override
      public RoomInvitation call() {
        final Cursor _cursor = DBUtil.query(database, _statement, false);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfInvitationStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "invitation_status");
          final RoomInvitation _result;
          // If the attendees share several rooms, whichever row comes first is used, since the
          // query has no order by.
          if(_cursor.moveToFirst()) {
            final String _tmpId;
            _tmpId = _cursor.getString(_cursorIndexOfId);
            final ChatRoom.InvitationStatus _tmpInvitationStatus;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfInvitationStatus);
            _tmpInvitationStatus = invitationStatusConverter.ordinalToInvitationStatus(_tmp);
            _result = new RoomInvitation(_tmpId,_tmpInvitationStatus);
          } else {
            // Returning null makes Maybe.fromCallable complete without a value.
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }
    });
    return _source;
  }

  /**
   * Runs the same lookup as loadPage, but as an observable over chat_rooms and chat_rooms_users.
   * It re-runs whenever either table changes, for example when the shared room is inserted or its
   * invitation status is updated.
   */
  @Override
  public Observable<RoomInvitation> loadMessage(long firstUserId,
                                         long secondUserId) {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("\n    select chat_rooms.id, chat_rooms.invitation_status\n    from chat_rooms\n    join chat_rooms_users as r1 on chat_rooms.id = r1.room_id\n    join chat_rooms_users as r2 on chat_rooms.id = r2.room_id\n    where r1.attendee_id = ? and r2.attendee_id = ? and r1.attendee_id != r2.attendee_id\n  ", 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, firstUserId);
    _argIndex = 2;
    _statement.bindLong(_argIndex, secondUserId);
    return RxRoom.createObservable(database, false, new String[]{"chat_rooms",
        "chat_rooms_users"}, new Callable<RoomInvitation>() {
      @Override
      protected void finalize() {
        _statement.release();
      }

      @Override
      public RoomInvitation call() {
        final Cursor _cursor = DBUtil.query(database, _statement, false);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfInvitationStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "invitation_status");
          final RoomInvitation _result;
          // As in loadPage, only the first row counts when several rooms match.
          if(_cursor.moveToFirst()) {
            final String _tmpId;
            _tmpId = _cursor.getString(_cursorIndexOfId);
            final ChatRoom.InvitationStatus _tmpInvitationStatus;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfInvitationStatus);
            _tmpInvitationStatus = invitationStatusConverter.ordinalToInvitationStatus(_tmp);
            _result = new RoomInvitation(_tmpId,_tmpInvitationStatus);
          } else {
            // Null when the two attendees share no room.
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }
    });
  }

  /**
   * Emits every message of roomId newest first by created_date and re-runs on any chat_messages
   * change. Each row carries id, decoded status, text, author id, creation date and local_id.
   */
  @Override
  public Observable<List<com.allenex.syrefen.chats.ui.messages.ChatMessageItem>> loadHistory(String roomId) {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("\n    select id, status, message, attendee_id, created_date, local_id\n    from chat_messages\n    where room_id = ?\n    order by created_date desc\n  ", 1);
    int _argIndex = 1;
    // A null roomId binds SQL NULL, which matches no row, so the list is empty.
    if (roomId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, roomId);
    }
    return RxRoom.createObservable(database, false, new String[]{"chat_messages"}, new Callable<List<ChatMessageItem>>() {
      @Override
      protected void finalize() {
        _statement.release();
      }

      @Override
      public List<ChatMessageItem> call() {
        final Cursor _cursor = DBUtil.query(database, _statement, false);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
          final int _cursorIndexOfMessage = CursorUtil.getColumnIndexOrThrow(_cursor, "message");
          final int _cursorIndexOfAttendeeId = CursorUtil.getColumnIndexOrThrow(_cursor, "attendee_id");
          final int _cursorIndexOfCreatedDate = CursorUtil.getColumnIndexOrThrow(_cursor, "created_date");
          final int _cursorIndexOfLocalId = CursorUtil.getColumnIndexOrThrow(_cursor, "local_id");
          // Capacity equals the row count, for example 20 messages give a list sized for 20.
          final List<ChatMessageItem> _result = new ArrayList<ChatMessageItem>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final com.allenex.syrefen.chats.ui.messages.ChatMessageItem _item;
            final String _tmpId;
            _tmpId = _cursor.getString(_cursorIndexOfId);
            final ChatMessage.Status _tmpStatus;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfStatus);
            // The status integer is decoded by the message converter into a ChatMessage.Status.
            _tmpStatus = messageStatusConverter.ordinalToStatus(_tmp);
            final String _tmpMessage;
            _tmpMessage = _cursor.getString(_cursorIndexOfMessage);
            final long _tmpAttendeeId;
            _tmpAttendeeId = _cursor.getLong(_cursorIndexOfAttendeeId);
            final Date _tmpCreatedDate;
            final Long _tmp_1;
            // A null created_date is passed on as a null Long rather than read through getLong.
            if (_cursor.isNull(_cursorIndexOfCreatedDate)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getLong(_cursorIndexOfCreatedDate);
            }
            _tmpCreatedDate = timestampConverter.longToDate(_tmp_1);
            final String _tmpLocalId;
            _tmpLocalId = _cursor.getString(_cursorIndexOfLocalId);
            _item = new com.allenex.syrefen.chats.ui.messages.ChatMessageItem(_tmpId,_tmpStatus,_tmpMessage,_tmpAttendeeId,_tmpCreatedDate,_tmpLocalId);
            _result.add(_item);
          }
          return _result;
        } finally {
          // Closing in finally frees the cursor even if a converter throws mid-list.
          _cursor.close();
        }
      }
    });
  }

  /**
   * Finds the id of the earliest message in roomId whose attendee_id differs from userId and whose
   * created_date is at or after the room's last_seen_date. It runs through Maybe.fromCallable, so
   * it queries on subscription, watches no tables, and completes empty when no message matches.
   */
  @Override
  public Maybe<String> sendMessage(String roomId, long userId) {
    // When last_seen_date is null, the >= comparison yields NULL, so that room returns no row.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("\n    select chat_messages.id\n    from chat_messages\n    join chat_rooms on chat_messages.room_id = chat_rooms.id\n    where room_id = ? and attendee_id != ? and chat_messages.created_date >= chat_rooms.last_seen_date\n    order by chat_messages.created_date asc\n    limit 1\n    ", 2);
    int _argIndex = 1;
    if (roomId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, roomId);
    }
    _argIndex = 2;
    // userId marks the attendee whose own messages are left out.
    _statement.bindLong(_argIndex, userId);
    return Maybe.fromCallable(new Callable<String>() {
      @Override
      protected void finalize() {
        _statement.release();
      }

      @Override
      public String call() {
        final Cursor _cursor = DBUtil.query(database, _statement, false);
        try {
          final String _result;
          if(_cursor.moveToFirst()) {
            final String _tmp;
            // The query selects only chat_messages.id, so column 0 holds it.
            _tmp = _cursor.getString(0);
            _result = _tmp;
          } else {
            // Null here makes the Maybe complete without a value.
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
