/*
 * Mirrors the server's rooms and messages for one session into the local store. start replaces any
 * earlier live subscriptions, then returns the catch-up Completable for the caller to subscribe
 * to. Both live streams are processed on Schedulers.single, so their writes run one at a time in
 * arrival order. The sync time is stored per user and event. stop ends only the live streams.
 */
package com.allenex.syrefen.chats.service

import com.allenex.syrefen.chats.data.ChatRoom
import com.allenex.syrefen.chats.data.ChatUser
import com.allenex.syrefen.chats.service.GarneVan.GarneVanServer
import com.allenex.syrefen.log.Logger2
import com.allenex.syrefen.services.app.PreferenceStore
import com.allenex.syrefen.services.notifications.NotificationService
import garnevan.data.Room
import garnevan.data.RoomUpdate
import io.reactivex.Completable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import java.util.Date

/**
 * Keeps the local rooms and messages of a session in step with the server: start loads the rooms changed
 * since the last sync (kept in the preferences), then follows the user's room changes and new messages until
 * stop, or until the connection closes.
 */
internal class RoomsSubscriber(private val chat: ChatServerConfig,
                               private val connection: GarneVanServer,
                               private val chatsStore: ChatServiceRepository,
                               private val preferences: PreferenceStore,
                               private val notifications: NotificationService) {

    /**
     * Holds the two live subscriptions. clear disposes them but leaves the container usable for
     * the next start.
     */
    private val disposables = CompositeDisposable()

    /** The room on screen, if any. */
    @Volatile
    var activeRoom: String? = null
        private set

    /**
     * Uses one key per user and event, so sessions of different events keep separate sync times.
     */
    private val syncKey get() = "chats.rooms.sync.${chat.userId}.${chat.eventId}"

    fun start(userId: String): Completable {
        // Drops the previous streams so that a second start does not save every update and message
        // twice.
        disposables.clear()
        // concatMapCompletable handles updates one at a time, each waiting for the previous write.
        // An error ends the stream and is only logged, with no retry.
        disposables.add(connection.observeRooms(userId)
                .observeOn(Schedulers.single())
                .concatMapCompletable { update ->
                    if (update.type == RoomUpdate.Type.REMOVED) chatsStore.deleteRoom(update.room.id) else syncRoom(update.room)
                }
                .subscribe({}, { Logger2.warn("Chat", "Room updates stopped: %s", it.message) }))
        // Each pushed message is saved as a one-item list.
        disposables.add(connection.observeMessages()
                .observeOn(Schedulers.single())
                .concatMapCompletable { chatsStore.saveMessages(listOf(it.toChatMessage())) }
                .subscribe({}, { Logger2.warn("Chat", "Messages stopped: %s", it.message) }))

        // A missing key or a stored 0 means there has been no sync yet, so since is null and the
        // server returns every room.
        val since = preferences.getLong(syncKey, 0L).takeIf { it > 0 }?.let { Date(it) }
        // Unlike the live streams, this Completable is returned, so the caller runs it and sees
        // its errors.
        return connection.getRooms(since)
                .flatMapCompletable { (rooms, removed) ->
                    Completable.concat(rooms.map { syncRoom(it) } + removed.map { chatsStore.deleteRoom(it.id) })
                            .doOnComplete {
                                // Takes the newest updateDate among the returned rooms. Rooms
                                // without one are ignored, and removals never move the key.
                                val newest = rooms.mapNotNull { it.updateDate?.time }.maxOrNull()
                                // Written only after every save and delete has completed, so a
                                // failed catch-up repeats from the old point. With rooms updated
                                // at 1000 and 3000, the next start asks for changes since 3000.
                                if (newest != null) preferences.putLong(syncKey, newest)
                            }
                }
    }

    fun setActiveRoom(roomId: String?) {
        activeRoom = roomId
    }

    fun stop() {
        // Leaves activeRoom and the stored sync time as they are.
        disposables.clear()
    }

    /** Saves the room with its members and last message; a pending local room of the same two users moves into it. */
    private fun syncRoom(room: Room): Completable =
            connection.getRoomUsers(room.id).flatMapCompletable { users ->
                val chatRoom = ChatRoom(room.id, room.name, room.unread, ChatRoom.Status.SYNCED, room.status.asInvitationStatus(),
                        room.lastSeenDate ?: Date(0), room.updateDate ?: Date())
                // Drops members whose id is not numeric. A missing display name falls back to the
                // username.
                val chatUsers = users.mapNotNull { user ->
                    user.id.toLongOrNull()?.let { ChatUser(it, user.name ?: user.username, ChatUser.Status.SYNCED) }
                }
                // Holds at most one message: the room's last one, when the server includes it.
                val messages = listOfNotNull(room.lastMessage?.toChatMessage())
                // The store write is wrapped in Completable.fromAction, so it runs only when this
                // Completable is subscribed, after the members have loaded.
                chatsStore.runAll(listOf(Completable.fromAction { chatsStore.syncRoom(chatRoom, chatUsers, messages) }))
            }
}
