/*
 * Reads and writes chat rooms, users, memberships and messages in the local ChatsDatabase through
 * its chat DAO. Most writes run inside completableInTransaction or singleInTransaction, so each
 * multi-step change is done as one database transaction. For sending, createMessage stores a
 * pending local room and message and returns a CreateMessageRequest. getPendingMessage rebuilds
 * such a request for a stored message. replaceMessage swaps the local copy for the server's copy
 * and keeps the local id. syncRoom moves a pending local room of the same two users onto the
 * synced room. syncRoom and updateLastSeen run their DAO calls without a transaction of their own.
 */
package com.allenex.syrefen.chats.service

import app.data.room.completableInTransaction
import app.data.room.createTransactionHandler
import app.data.room.singleInTransaction
import com.allenex.syrefen.chats.data.ChatMessage
import com.allenex.syrefen.chats.data.ChatRoom
import com.allenex.syrefen.chats.data.ChatRoomUser
import com.allenex.syrefen.chats.data.ChatUser
import com.allenex.syrefen.chats.data.ChatsDatabase
import io.reactivex.Completable
import io.reactivex.Single
import java.util.Date
import java.util.UUID

class ChatServiceRepository(private val database: ChatsDatabase) {

    private val dao = database.chatDao()
    /**
     * Transaction handler for the same database; only runAll uses it.
     */
    private val transactions = database.createTransactionHandler()

    /**
     * Before each save, any localId already stored for that message id is copied in, so a re-saved
     * server message keeps the link to its local copy. When none is stored, the message is saved
     * with a null localId.
     */
    fun saveMessages(messages: List<ChatMessage>) = database.completableInTransaction {
        messages.forEach { message ->
            val localId: String? = dao.getMessageLocalId(message.id)
            val updated = message.copy(localId = localId)

            dao.saveMessage(updated)
        }
    }

    /**
     * Marks the message PENDING before looking up its room and attendee. A missing message, room
     * or attendee throws IllegalArgumentException, which ends the Single with that error.
     */
    fun getPendingMessage(messageId: String): Single<CreateMessageRequest> =
        database.singleInTransaction {
            val message = dao.getMessage(messageId) ?: throw IllegalArgumentException(
                "Unable to get pending message $messageId: message is already synced or removed"
            )

            dao.setMessageStatus(messageId, ChatMessage.Status.PENDING)

            val localRoom = dao.getRoom(message.roomId) ?: throw IllegalArgumentException(
                "Unable to get pending message $messageId: room ${message.roomId} not found"
            )

            // isUserInRoom yields the attendee's id when they belong to the room, and null
            // otherwise.
            val attendeeId = dao.isUserInRoom(localRoom.id, message.attendeeId)
                ?: throw IllegalArgumentException("Unable to get pending message $messageId: attendee not found")

            CreateMessageRequest(
                localRoom,
                message,
                attendeeId
            )
        }

    fun getUnreadMessagesCount(roomId: String) = dao.observeUnreadCount(roomId)

    fun hasRoom(roomId: String) = dao.hasRoom(roomId)

    /**
     * The createdDate values of the first and last list elements are used as the range bounds, in
     * list order. For messages at 10:00 and 10:05, updateRange gets 10:00 to 10:05 and both ids.
     * An empty list saves nothing and skips updateRange.
     */
    fun saveRoomMessages(roomId: String, messages: List<ChatMessage>) = database.completableInTransaction {
        dao.saveMessages(messages)
        val first = messages.firstOrNull()?.createdDate
        val last = messages.lastOrNull()?.createdDate
        val ids = messages.map { it.id }

        if (first != null && last != null) {
            dao.updateRange(roomId, first, last, ids)
        }
    }

    /**
     * Marks the room read, then deletes its user entry by room id, then archives it, all in one
     * transaction.
     */
    fun deleteRoom(roomId: String) = database.completableInTransaction {
        dao.markRoomRead(roomId)
        dao.deleteUser(roomId)
        dao.archiveRoom(roomId)
    }

    fun runAll(operations: List<Completable>) =
        transactions.runOperations(operations)

    fun deleteMessages(messageIds: List<String>) = database.completableInTransaction {
        dao.deleteMessages(messageIds)
    }

    fun getMessageIds(eventId: Long) = dao.listMessagesForEvent(eventId)

    /**
     * Creates the message locally and returns the request needed to send it. A null or unknown
     * roomId creates a new pending room.
     */
    fun createMessage(roomId: String?, profileId: Long, attendeeId: Long, message: String) =
        database.singleInTransaction {
            val existRoom = roomId?.let { dao.getRoom(it) }

            // Without a known room a pending local room with both participants is created
            val localRoomName: String = existRoom?.id
                ?: UUID.randomUUID()
                    .toString()
                    .also { id ->
                        val room = ChatRoom(id, "", 0, ChatRoom.Status.PENDING,
                            ChatRoom.InvitationStatus.WAITING, Date(), Date(0))

                        dao.saveRoom(room)
                        dao.saveUser(ChatUser(attendeeId, attendeeId.toString(), ChatUser.Status.PENDING))
                        dao.saveUserGroup(ChatRoomUser(id, attendeeId))

                        if (!dao.isRoomArchived(profileId)) {
                            dao.saveUser(ChatUser(profileId, profileId.toString(), ChatUser.Status.PENDING))
                        }

                        // The profile is always added to the new room's membership, even when its
                        // user row is not saved just above.
                        dao.saveUserGroup(ChatRoomUser(id, profileId))
                    }

            // For a room whose last sync was at 1000 ms, the message is dated 1001 ms, one
            // millisecond after that sync. A null roomId or no recorded sync uses the current
            // time.
            val date = roomId?.let { dao.getLastSync(it)?.let { Date(it.time + 1) } } ?: Date()

            // One UUID serves as both the message id and its local id, so for "abc" the stored
            // message and the RoomMessage carry "abc" twice.
            val localMessageId = UUID.randomUUID().toString()

            dao.saveMessage(
                ChatMessage(
                    localMessageId,
                    ChatMessage.Type.UNSPECIFIED,
                    ChatMessage.Status.PENDING,
                    message,
                    profileId,
                    localRoomName,
                    date,
                    date,
                    localMessageId
                )
            )

            val localMessage = RoomMessage(
                localMessageId,
                localMessageId,
                localRoomName,
                message,
                profileId
            )

            // An existing room is sent as is. A newly created room is sent as a RoomState with its
            // generated name and PENDING status.
            val roomMessage = CreateMessageRequest(existRoom ?: RoomState(localRoomName, ChatRoom.Status.PENDING), localMessage, attendeeId)
            roomMessage
        }

    fun setMessageStatus(messageId: String, status: ChatMessage.Status) = database.completableInTransaction {
        dao.setMessageStatus(messageId, status)
    }

    /**
     * Only two-user rooms are handled: any other user count returns at once and stores nothing.
     * The first and last list entries are the two participants.
     */
    fun syncRoom(room: ChatRoom, users: List<ChatUser>, messages: List<ChatMessage>) {
        if (users.size != 2) return

        val firstUserId = users.first().attendeeId
        val secondUserId = users.last().attendeeId

        // A pending local room of the same two users is moved over to the synced room
        val roomName = dao.findRoomKey(firstUserId, secondUserId, ChatRoom.Status.PENDING)

        // When a pending room is found, its user entry is removed, the rooms keyed by the
        // participants' ids are deleted, and the pending room is renamed to the server id.
        if (roomName != null) {
            dao.deleteUser(roomName)
            dao.deleteRoomsByIds(users.map { user -> user.attendeeId })
            dao.renameRoom(roomName, room.id)
            dao.markRoomRead(roomName)
        }

        // Saving happens after the rename, so the server room, both users, their memberships and
        // the messages all end up under room.id.
        dao.saveRoom(room)
        dao.saveUsers(users)
        dao.saveUserGroups(users.map { user -> ChatRoomUser(room.id, user.attendeeId) })
        dao.saveMessages(messages)
    }

    fun getPendingMessageIds(eventId: Long) = dao.listRoomMessageIds(eventId)

    /**
     * observeLastSync is turned into a Single. When it yields nothing, the current time taken at
     * call time is used as the previous last-seen date. Messages between that date and
     * newLastSeenDate are marked read, and the DAO's list of ids is returned.
     */
    fun updateLastSeen(roomId: String, attendeeId: Long, newLastSeenDate: Date): Single<List<String>> =
        dao.observeLastSync(roomId)
            .toSingle(Date())
            .flatMap { lastSeenDate ->
                dao.markMessagesRead(roomId, attendeeId, lastSeenDate, newLastSeenDate)
            }

    fun deleteMessage(messageId: String) = database.completableInTransaction {
        dao.deleteMessage(messageId)
    }

    /**
     * Saves the server message with the old localId first, then deletes the replaced local message
     * by its id, in one transaction.
     */
    fun replaceMessage(newMessage: ChatMessage, oldMessage: RoomMessage) = database.completableInTransaction {
        dao.saveMessage(newMessage.copy(localId = oldMessage.localId))
        dao.deleteReplacedMessage(oldMessage.id)
    }

    fun setUnreadMessagesCount(roomId: String, count: Int) = database.completableInTransaction {
        dao.setUnreadCount(roomId, count)
    }

    fun setRoomInvitationStatus(roomId: String, status: ChatRoom.InvitationStatus) = database.completableInTransaction {
        dao.saveInvitationStatus(roomId, status)
    }

}
