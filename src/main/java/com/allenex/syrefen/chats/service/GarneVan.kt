/*
 * Wraps the GarneVan websocket client in a single server class whose methods return RxJava types.
 * Its constructor builds the client from Config and sends the client's log output to a
 * LogListener. Each method forwards to one client call, sometimes reshaping the result: markRead
 * drops the returned value, and getRooms reads the client's statistics. connect only adds a
 * connection listener to the client.
 */
package com.allenex.syrefen.chats.service

import app.client.GarneVanClient
import app.log.Logger
import garnevan.api.websocket.network.ConnectionListener
import garnevan.data.Message
import garnevan.data.Messages
import garnevan.data.RemovedRoom
import garnevan.data.Room
import garnevan.data.RoomStatus
import garnevan.data.RoomUpdate
import garnevan.data.Token
import garnevan.data.User
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import java.util.Date

/**
 * The chat server as the chat session uses it, over the GarneVan websocket client.
 */
object GarneVan {

    /**
     * Holds the logging contract that callers of the server implement.
     */
    object ClientLogging {

        /** Where the client's log lines go. */
        interface LogListener {

            /**
             * Receives the client's error lines. The format and arguments arrive unchanged.
             */
            fun warn(format: String, vararg args: Any?)

            fun info(format: String, vararg args: Any?)
        }
    }

    /**
     * Each instance builds and owns its own client for one url.
     */
    class GarneVanServer(url: String, config: Config, logListener: ClientLogging.LogListener) {

        /** Timeouts and ping interval in milliseconds. */
        data class Config(val connectTimeout: Long,
                          val requestTimeout: Long,
                          val sendPing: Boolean,
                          val pingInterval: Long)

        /**
         * The Config fields are passed to the client's Settings in the same order: connect
         * timeout, request timeout, ping flag, ping interval.
         */
        private val client = GarneVanClient(url,
                GarneVanClient.Settings(config.connectTimeout, config.requestTimeout, config.sendPing, config.pingInterval),
                object : Logger {
                    /**
                     * The spread operator hands each argument on separately. Without it the
                     * listener would get the whole array as a single argument.
                     */
                    override fun info(message: String, vararg msgArgs: Any?) = logListener.info(message, *msgArgs)

                    /**
                     * LogListener has no error level, so client errors are reported as warnings.
                     */
                    override fun error(message: String, vararg msgArgs: Any?) = logListener.warn(message, *msgArgs)
                })

        /** Opens the connection (again, after it closed); the listener hears when it is ready or lost. */
        fun connect(listener: ConnectionListener) = client.addListener(listener)

        fun disconnect() = client.disconnect()

        /**
         * Emits the token the client returns for these credentials.
         */
        fun login(username: String, password: String): Single<Token> = client.login(username, password)

        /**
         * ignoreElement drops the client's result and keeps only completion or failure.
         */
        fun markRead(roomId: String): Completable = client.markRoomAsRead(roomId).ignoreElement()

        /** Accepts the invitation of the direct room with that attendee. */
        fun accept(attendeeId: String): Single<RoomStatus> = client.setRoomStatus(attendeeId, true)

        /** Declines the invitation of the direct room with that attendee. */
        fun decline(attendeeId: String): Single<RoomStatus> = client.setRoomStatus(attendeeId, false)

        /** At most count messages of the room created before fromDate, oldest first. */
        fun loadMessages(roomId: String, fromDate: Date?, count: Int): Single<Messages> = client.getHistory(roomId, fromDate, count)

        /** The id of the direct room with that attendee, made on first use. */
        fun openDirectRoom(attendeeId: String): Single<String> = client.openDirectRoom(attendeeId)

        fun sendMessage(roomId: String, message: String): Single<Message> = client.sendMessage(roomId, message)

        /** The user's rooms changed after since (null: all) and the ones removed. */
        fun getRooms(since: Date?): Single<Pair<List<Room>, List<RemovedRoom>>> = client.getStatistics(since)

        /**
         * RoomsSubscriber keeps only the members whose id parses as a Long.
         */
        fun getRoomUsers(roomId: String): Single<List<User>> = client.getRoomMembers(roomId)

        /**
         * RoomsSubscriber deletes the room on a REMOVED update and syncs it again on any other
         * type.
         */
        fun observeRooms(userId: String): Observable<RoomUpdate> = client.subscribeRoomUpdates(userId)

        /** New messages of every room of the user. */
        fun observeMessages(): Observable<Message> = client.getMessages("__my_messages__")
    }
}
