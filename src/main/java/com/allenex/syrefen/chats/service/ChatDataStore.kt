/*
 * Declares the local store the chat service reads and writes: rooms, their messages, users and
 * room memberships, invitation status, read marks and unread counts. Lookups by key return
 * nullable values at once and write methods return nothing, while queries that may answer later or
 * repeat are wrapped in RxJava Single, Maybe or Observable. Some room methods take a String room
 * id and others a Long event or room id, so callers must pass the key kind each signature asks
 * for.
 */
package com.allenex.syrefen.chats.service

import com.allenex.syrefen.chats.data.ChatMessage
import com.allenex.syrefen.chats.data.ChatRoom
import com.allenex.syrefen.chats.data.ChatRoomUser
import com.allenex.syrefen.chats.data.ChatUser
import io.reactivex.Maybe
import io.reactivex.Observable
import io.reactivex.Single
import java.util.Date

interface ChatDataStore {

  fun hasRoom(roomId: String): Single<Boolean>

  /**
   * Returns the last sync time of the room, or null if there is none.
   */
  fun getLastSync(roomId: String): Date?
  fun observeLastSync(roomId: String): Maybe<Date>

  /**
   * Returns null when no room is stored under the id, so callers must handle absence before using
   * the state.
   */
  fun getRoom(roomId: String): RoomState?

  fun deleteReplacedMessage(messageId: String)

  fun archiveRoom(roomId: String)

  fun unarchiveRoom(roomId: String)

  /**
   * Takes a Long id, although archiveRoom and unarchiveRoom take String room ids.
   */
  fun isRoomArchived(roomId: Long): Boolean
  fun saveRoom(room: ChatRoom)

  fun renameRoom(roomId: String, newName: String)

  fun listRoomMessageIds(eventId: Long): Single<List<String>>

  fun listMessagesForEvent(eventId: Long): Single<List<String>>

  fun deleteRoomsByIds(ids: List<Long>)

  fun getMessage(messageId: String): RoomMessage?
  fun saveMessage(message: ChatMessage)
  fun saveMessages(messages: List<ChatMessage>)

  fun deleteMessage(messageId: String)
  fun deleteMessages(messageIds: List<String>)
  fun markRoomRead(eventId: String)
  /**
   * The two dates bound the messages affected, and the Single delivers a list of string ids to the
   * caller.
   */
  fun markMessagesRead(id: String, attendeeId: Long, oldestTs: Date, endTs: Date): Single<List<String>>
  fun updateRange(roomId: String, from: Date, to: Date, ids: List<String>)
  fun observeUnreadCount(roomId: String): Single<Int>
  fun countUnreadInRoom(eventId: Long, attendeeId: Long): Observable<Int>
  fun getMessageLocalId(messageId: String): String?
  fun saveUser(value: ChatUser)
  fun saveUsers(value: List<ChatUser>)
  fun saveUserGroup(value: ChatRoomUser)
  fun saveUserGroups(valueByUserId: List<ChatRoomUser>)
  fun getInvitationStatus(eventId: Long, userId: Long): Observable<ChatRoom.InvitationStatus>
  fun saveInvitationStatus(roomId: String, invitationStatus: ChatRoom.InvitationStatus)
  fun findRoomKey(eventId: Long, attendeeId: Long, roomType: ChatRoom.Status): String?
  fun findIdByName(roomName: String, eventId: Long): Long?
  fun setUnreadCount(roomId: String, unreadCount: Int)
  fun setMessageStatus(messageKey : String, messageStatus: ChatMessage.Status)

  /**
   * Overloads the Observable version below; this one answers once with a nullable Long instead of
   * a stream of Booleans.
   */
  fun isUserInRoom(roomId: String, userId: Long): Long?
  /** Whether the profile shares a room with the attendee, and again on every change. */
  fun isUserInRoom(profileId: Long, attendeeId: Long): Observable<Boolean>

  fun countUnreadMessages(userId: Long): Observable<Int>

  fun deleteUser(userId: String)
}
