package app.client

import app.log.Logger
import java.util.Date
import java.util.concurrent.ExecutorService
import javax.net.SocketFactory
import javax.net.ssl.SSLSocketFactory
import garnevan.api.websocket.WebSocketApi
import garnevan.api.websocket.network.SocketListener

/**
 * Simple client for the Rocket.Chat websocket-based API.
 */
class GarneVanClient(
        url: String,
        settings: Settings,
        logger: Logger
) {

    /**
     * Every field has a default, so callers set only what they need. The whole object is passed
     * unchanged, with the url and logger, to the WebSocketApi built below. Timeouts and the ping
     * interval are plain Long values, and the factories and executor may stay null.
     */
    data class Settings(
            val connectTimeout: Long = 30000,
            val requestTimeout: Long = 30000,
            val sendPing: Boolean = false,
            val pingInterval: Long = 10000,
            val socketFactory: SocketFactory? = null,
            val sslSocketFactory: SSLSocketFactory? = null,
            val executorService: ExecutorService? = null
    )

    /**
     * Each public method forwards its arguments unchanged to this one instance and returns its
     * result as is. Defaults are filled in here first. For example, getHistory(roomId) passes
     * since = null, count = 50 and until = null, and getStatistics needs an explicit null to ask
     * for the most recent data.
     */
    private val api = WebSocketApi(url, settings, logger)


    /**
     * Adds websocket event listener.
     */
    fun addListener(listener: SocketListener) = api.addListener(listener)

    /**
     * Retrieves information about a user.
     *
     * @param username A user name.
     */
    fun getUserInfo(username: String) = api.getUserInfo(username)


    /**
     * Retrieves a list of room member usernames.
     *
     * @param roomId A room id.
     */
    fun getRoomMembers(roomId: String) = api.getRoomMembers(roomId)

    /**
     * Retrieves a list of room files.
     *
     * @param roomId A room id.
     */
    fun getRoomFiles(roomId: String) = api.getRoomFiles(roomId)

    /**
     * Subscribes for all incoming messages of the given room.
     *
     * @param roomId A room id.
     */
    fun getMessages(roomId: String) = api.getMessages(roomId)

    /**
     * Retrieves a user id from the server.
     *
     * @param username A user name.
     */
    fun getUserId(username: String) = api.getUserId(username)

    /**
     * Marks a room as read.
     *
     * @param roomId A room id.
     */
    fun markRoomAsRead(roomId: String) = api.markRoomAsRead(roomId)

    /**
     * Subscribe to the room changes of the given user.
     *
     * @param userId A user id.
     */
    fun subscribeRoomUpdates(userId: String) = api.subscribeRoomUpdates(userId)

    /**
     * Retrieves a room's name.
     *
     * @param roomId A room id.
     */
    fun getRoomName(roomId: String) = api.getRoomName(roomId)

    /**
     * Retrieves a room's type.
     *
     * @param roomId A room id.
     */
    fun getRoomType(roomId: String) = api.getRoomType(roomId)

    /**
     * Retrieves a user name.
     *
     * @param userId A user id
     */
    fun getUserName(userId: String) = api.getUserName(userId)

    /** Disconnects from the server. */
    fun disconnect() = api.disconnect()

    /**
     * Sends a new message to a room.
     *
     * @param roomId A room id.
     * @param message Message text.
     */
    fun sendMessage(roomId: String, message: String) = api.sendMessage(roomId, message)

    /**
     * Performs a login.
     *
     * @param username The user name.
     * @param password The password.
     */
    fun login(username: String, password: String) = api.login(username, password)

    /**
     * Takes only a username; whatever it returns comes straight from api.getUser.
     */
    fun getUser(username: String) = api.getUser(username)

    /**
     * Retrieves statistics.
     *
     * @param refresh a java.util.Date. If the starting Date is given, refresh the data from before this date,
     *                otherwise provide the most recent information.
     */
    fun getStatistics(refresh: Date?) = api.getStatistics(refresh)

    /**
     * Retrieves chat history (messages).
     *
     * @param roomId a non-null string
     * @param since a java.util.Date. If the starting Date is given, the message history will only include items before
     *              this date, otherwise it will return the most recent items.
     * @param count max number of history items to return.
     * @param until end date
     */
    fun getHistory(roomId: String, since: Date? = null, count: Int = 50, until: Date? = null) =
            api.getHistory(roomId, since, count, until)

    /**
     * Opens (on first use) the direct room with a user and retrieves its id.
     *
     * @param username The other user's name.
     */
    fun openDirectRoom(username: String) = api.openDirectRoom(username)

    /**
     * Accepts or declines the invitation of a direct room.
     *
     * @param target A room id, or the other user's id.
     */
    fun setRoomStatus(target: String, accept: Boolean) = api.setRoomStatus(target, accept)

    /**
     * Hides a room from the user's list until a new message comes.
     *
     * @param roomId A room id.
     */
    fun hideRoom(roomId: String) = api.hideRoom(roomId)

}
