/*
 * Turns each chat-service operation into raw SQL over the chats tables. Three private helpers
 * carry the work. query maps every cursor row through a lambda into a list and always closes the
 * cursor. write executes one statement. transaction groups several writes so they commit or roll
 * back together. The Single and Maybe wrappers run their query only when subscribed. The RxRoom
 * observables run their query again each time one of their listed tables is invalidated.
 */
package com.allenex.syrefen.chats.service

import android.database.Cursor
import androidx.room.RoomDatabase
import androidx.room.RxRoom
import com.allenex.syrefen.chats.data.ChatMessage
import com.allenex.syrefen.chats.data.ChatRoom
import com.allenex.syrefen.chats.data.ChatRoomUser
import com.allenex.syrefen.chats.data.ChatUser
import io.reactivex.Maybe
import io.reactivex.Observable
import io.reactivex.Single
import java.util.Date
import java.util.concurrent.Callable

/**
 * The chat service's queries on the chats database (tables as ChatsDatabase_Impl makes them; dates in
 * millis, enums by ordinal). Writes run in a transaction of the database, so its observers hear of them.
 */
class ChatDaoImpl(private val database: RoomDatabase) : ChatDataStore {

    /**
     * count(*) always yields exactly one row, so first() cannot be empty here. The room exists
     * when that count is above zero.
     */
    override fun hasRoom(roomId: String): Single<Boolean> =
            Single.fromCallable { query("select count(*) from chat_rooms where id = ?", roomId) { it.getInt(0) }.first() > 0 }

    /** The date of the room's newest synced message. */
    override fun getLastSync(roomId: String): Date? =
            query("select max(created_date) from chat_messages where room_id = ? and status = ?", roomId, ChatMessage.Status.SYNCED.ordinal) {
                // max over no rows gives a single NULL row, which maps to null. So a room with no
                // synced messages, or an unknown room, has no last sync.
                if (it.isNull(0)) null else Date(it.getLong(0))
            }.firstOrNull()

    /** The room's last seen date. */
    override fun observeLastSync(roomId: String): Maybe<Date> = Maybe.fromCallable {
        // When the room is missing, the result is null and Maybe.fromCallable completes empty
        // instead of emitting.
        query("select last_seen_date from chat_rooms where id = ?", roomId) { Date(it.getLong(0)) }.firstOrNull()
    }

    override fun getRoom(roomId: String): RoomState? =
            query("select id, status from chat_rooms where id = ?", roomId) {
                // The status column holds an ordinal, which is looked up in ChatRoom.Status. A
                // value outside 0 to 1 throws.
                RoomState(it.getString(0), ChatRoom.Status.values()[it.getInt(1)])
            }.firstOrNull()

    /** Deletes one message (the local copy that the server's has replaced). */
    override fun deleteReplacedMessage(messageId: String) = write("delete from chat_messages where id = ?", messageId)

    /** Deletes the room's messages. */
    override fun archiveRoom(roomId: String) = write("delete from chat_messages where room_id = ?", roomId)

    /** Marks the room's unsent messages for sending again. */
    override fun unarchiveRoom(roomId: String) =
            write("update chat_messages set status = ? where room_id = ? and status = ?", ChatMessage.Status.PENDING.ordinal, roomId, ChatMessage.Status.ERROR.ordinal)

    /** Whether the user is known. */
    override fun isRoomArchived(roomId: Long): Boolean =
            query("select count(*) from chat_users where attendee_id = ?", roomId) { it.getInt(0) }.first() > 0

    /**
     * On a uniqueness conflict the old row is replaced whole. Every column, unread and last seen
     * date included, takes the values of the passed room.
     */
    override fun saveRoom(room: ChatRoom) = write(
            "insert or replace into chat_rooms (id, name, unread, status, invitation_status, last_seen_date, updated_date) values (?, ?, ?, ?, ?, ?, ?)",
            room.id, room.name, room.unread, room.status.ordinal, room.invitationStatus.ordinal, room.lastSeenDate.time, room.updatedDate.time)

    /** Moves the messages of a room over to its new id. */
    override fun renameRoom(roomId: String, newName: String) =
            write("update chat_messages set room_id = ? where room_id = ?", newName, roomId)

    /** Ids of the profile's messages not yet on the server. */
    override fun listRoomMessageIds(eventId: Long): Single<List<String>> = Single.fromCallable {
        // Ordering by created_date returns the oldest first. Both PENDING and ERROR rows match,
        // because only SYNCED is excluded.
        query("select id from chat_messages where attendee_id = ? and status != ? order by created_date", eventId, ChatMessage.Status.SYNCED.ordinal) { it.getString(0) }
    }

    /** Ids of all the profile's messages. */
    override fun listMessagesForEvent(eventId: Long): Single<List<String>> = Single.fromCallable {
        query("select id from chat_messages where attendee_id = ?", eventId) { it.getString(0) }
    }

    /** Deletes the users. */
    override fun deleteRoomsByIds(ids: List<Long>) =
            write("delete from chat_users where attendee_id in (${ids.joinToString { "?" }})", *ids.toTypedArray())

    /** A message not yet on the server. */
    override fun getMessage(messageId: String): RoomMessage? =
            query("select id, local_id, room_id, message, attendee_id from chat_messages where id = ? and status != ?", messageId, ChatMessage.Status.SYNCED.ordinal) {
                // A row whose local_id is NULL reports its own id as the local id, so callers
                // always get a non-null value.
                RoomMessage(it.getString(0), it.getString(1) ?: it.getString(0), it.getString(2), it.getString(3), it.getLong(4))
            }.firstOrNull()

    /**
     * local_id is written exactly as given, so a null here clears a stored local id.
     * RoomChatsRepository copies the old value in first for that reason.
     */
    override fun saveMessage(message: ChatMessage) = write(
            "insert or replace into chat_messages (id, type, status, message, attendee_id, room_id, updated_date, created_date, local_id) values (?, ?, ?, ?, ?, ?, ?, ?, ?)",
            message.id, message.type.ordinal, message.status.ordinal, message.message, message.attendeeId, message.roomId,
            message.updatedDate.time, message.createdDate.time, message.localId)

    /**
     * One transaction covers the whole list. The write inside each saveMessage joins it, and an
     * exception on any row rolls back the rows saved before it.
     */
    override fun saveMessages(messages: List<ChatMessage>) = transaction { messages.forEach { saveMessage(it) } }

    override fun deleteMessage(messageId: String) = write("delete from chat_messages where id = ?", messageId)

    /**
     * Each id is deleted in turn under one transaction. An id with no row deletes nothing and
     * raises no error.
     */
    override fun deleteMessages(messageIds: List<String>) = transaction { messageIds.forEach { deleteMessage(it) } }

    /** Deletes the room. */
    override fun markRoomRead(eventId: String) = write("delete from chat_rooms where id = ?", eventId)

    /**
     * The room is seen up to endTs: its last seen date moves there and the ids of the messages of others
     * created after oldestTs and up to endTs are returned.
     */
    override fun markMessagesRead(id: String, attendeeId: Long, oldestTs: Date, endTs: Date): Single<List<String>> = Single.fromCallable {
        // The update and the select share one transaction, so the returned ids match the span the
        // last seen date was moved across.
        transaction {
            // The last_seen_date < endTs guard keeps the date from moving backwards. A room
            // already seen at 5000 ignores an endTs of 4000, but the select below still returns
            // its ids.
            write("update chat_rooms set last_seen_date = ? where id = ? and last_seen_date < ?", endTs.time, id, endTs.time)
            // oldestTs is exclusive and endTs inclusive. With oldestTs 1000 and endTs 2000, a
            // message created at 1000 is left out and one at 2000 is included. Rows by attendeeId
            // are never returned.
            query("select id from chat_messages where room_id = ? and attendee_id != ? and created_date > ? and created_date <= ?",
                    id, attendeeId, oldestTs.time, endTs.time) { it.getString(0) }
        }
    }

    /** The server's messages from..to are ids: synced messages of that span that it no longer has go. */
    override fun updateRange(roomId: String, from: Date, to: Date, ids: List<String>) = write(
            "delete from chat_messages where room_id = ? and status = ? and created_date >= ? and created_date <= ? and id not in (${ids.joinToString { "?" }})",
            roomId, ChatMessage.Status.SYNCED.ordinal, from.time, to.time, *ids.toTypedArray())

    /**
     * A missing room reads as 0 unread instead of failing the Single.
     */
    override fun observeUnreadCount(roomId: String): Single<Int> = Single.fromCallable {
        query("select unread from chat_rooms where id = ?", roomId) { it.getInt(0) }.firstOrNull() ?: 0
    }

    /** Unread messages of the profile's room with the attendee. */
    override fun countUnreadInRoom(eventId: Long, attendeeId: Long): Observable<Int> =
            RxRoom.createObservable(database, false, arrayOf("chat_rooms", "chat_rooms_users"), Callable {
                // A room counts only when both eventId and attendeeId are members. coalesce turns
                // the sum over no rooms into 0, so the stream emits 0 when the two share no room.
                query("""select coalesce(sum(unread), 0) from chat_rooms
                    where id in (select room_id from chat_rooms_users where attendee_id = ?)
                    and id in (select room_id from chat_rooms_users where attendee_id = ?)""", eventId, attendeeId) { it.getInt(0) }.first()
            })

    /** The local id of the message. */
    override fun getMessageLocalId(messageId: String): String? =
            query("select local_id from chat_messages where id = ?", messageId) { it.getString(0) }.firstOrNull()

    /**
     * On a conflict the whole user row is replaced, name and status included.
     */
    override fun saveUser(value: ChatUser) =
            write("insert or replace into chat_users (attendee_id, name, status) values (?, ?, ?)", value.attendeeId, value.name, value.status.ordinal)

    override fun saveUsers(value: List<ChatUser>) = transaction { value.forEach { saveUser(it) } }

    override fun saveUserGroup(value: ChatRoomUser) =
            write("insert or replace into chat_rooms_users (room_id, attendee_id) values (?, ?)", value.roomId, value.attendeeId)

    override fun saveUserGroups(valueByUserId: List<ChatRoomUser>) = transaction { valueByUserId.forEach { saveUserGroup(it) } }

    /** The invitation status of the profile's room with the user. */
    override fun getInvitationStatus(eventId: Long, userId: Long): Observable<ChatRoom.InvitationStatus> =
            RxRoom.createObservable(database, false, arrayOf("chat_rooms", "chat_rooms_users"), Callable {
                // The first room shared by eventId and userId that the query returns decides the
                // status. With no shared room the stream emits WAITING.
                query("""select invitation_status from chat_rooms
                    where id in (select room_id from chat_rooms_users where attendee_id = ?)
                    and id in (select room_id from chat_rooms_users where attendee_id = ?)""", eventId, userId) {
                    ChatRoom.InvitationStatus.values()[it.getInt(0)]
                }.firstOrNull() ?: ChatRoom.InvitationStatus.WAITING
            })

    /**
     * Only the invitation column changes. An unknown room id updates no row.
     */
    override fun saveInvitationStatus(roomId: String, invitationStatus: ChatRoom.InvitationStatus) =
            write("update chat_rooms set invitation_status = ? where id = ?", invitationStatus.ordinal, roomId)

    /** The room of the two users in that status. */
    override fun findRoomKey(eventId: Long, attendeeId: Long, roomType: ChatRoom.Status): String? =
            query("""select id from chat_rooms where status = ?
                and id in (select room_id from chat_rooms_users where attendee_id = ?)
                and id in (select room_id from chat_rooms_users where attendee_id = ?)""", roomType.ordinal, eventId, attendeeId) { it.getString(0) }.firstOrNull()

    /** The attendee id of a user by name. */
    override fun findIdByName(roomName: String, eventId: Long): Long? =
            query("""select chat_users.attendee_id from chat_users
                join chat_rooms_users on chat_users.attendee_id = chat_rooms_users.attendee_id
                where name = ? and room_id in (select room_id from chat_rooms_users where attendee_id = ?)""", roomName, eventId) { it.getLong(0) }.firstOrNull()

    /**
     * Overwrites the count instead of adding to it, unlike the increment in RoomChatsRepository.
     * An unknown room updates nothing.
     */
    override fun setUnreadCount(roomId: String, unreadCount: Int) =
            write("update chat_rooms set unread = ? where id = ?", unreadCount, roomId)

    /**
     * Moves one message between PENDING, SYNCED and ERROR by id. No other column of the row
     * changes.
     */
    override fun setMessageStatus(messageKey: String, messageStatus: ChatMessage.Status) =
            write("update chat_messages set status = ? where id = ?", messageStatus.ordinal, messageKey)

    /** The other member of the room. */
    override fun isUserInRoom(roomId: String, userId: Long): Long? =
            query("select attendee_id from chat_rooms_users where room_id = ? and attendee_id != ?", roomId, userId) { it.getLong(0) }.firstOrNull()

    /**
     * Runs again whenever chat_rooms_users changes. It is true while profileId and attendeeId
     * share at least one room.
     */
    override fun isUserInRoom(profileId: Long, attendeeId: Long): Observable<Boolean> =
            RxRoom.createObservable(database, false, arrayOf("chat_rooms_users"), Callable {
                query("""select room_id from chat_rooms_users where attendee_id = ?
                    and room_id in (select room_id from chat_rooms_users where attendee_id = ?)""", profileId, attendeeId) { it.getString(0) }.isNotEmpty()
            })

    /** Unread messages of all the user's rooms. */
    override fun countUnreadMessages(userId: Long): Observable<Int> =
            RxRoom.createObservable(database, false, arrayOf("chat_rooms", "chat_rooms_users"), Callable {
                // Sums unread over every room the user belongs to. coalesce gives 0 for a user
                // with no rooms.
                query("select coalesce(sum(unread), 0) from chat_rooms where id in (select room_id from chat_rooms_users where attendee_id = ?)", userId) { it.getInt(0) }.first()
            })

    /** Deletes the room's members. */
    override fun deleteUser(userId: String) = write("delete from chat_rooms_users where room_id = ?", userId)

    /**
     * Returns one mapped value per row, in cursor order. The finally block closes the cursor even
     * when read throws partway through.
     */
    private fun <T> query(sql: String, vararg args: Any?, read: (Cursor) -> T): List<T> {
        val cursor = database.query(sql, args)
        try {
            val result = ArrayList<T>(cursor.count)
            // The cursor starts before the first row, so moveToNext visits each row once. An empty
            // result gives an empty list.
            while (cursor.moveToNext()) result.add(read(cursor))
            return result
        } finally {
            cursor.close()
        }
    }

    /**
     * A statement called on its own gets its own transaction. Called inside transaction, it joins
     * the caller's, so a batch commits once.
     */
    private fun write(sql: String, vararg args: Any?) = transaction {
        // The arguments are passed as bind values, not spliced into the SQL text.
        database.openHelper.writableDatabase.execSQL(sql, args)
    }

    /**
     * Room's runInTransaction commits when block returns and rolls back when it throws. It passes
     * on block's result or its exception.
     */
    private fun <T> transaction(block: () -> T): T = database.runInTransaction(Callable { block() })
}
