/*
 * Speaks the chat server's DDP-style protocol over one websocket and turns its replies into RxJava
 * Singles and Observables. Each call gets a fresh numeric id and waits in requests until a result,
 * ready or nosub message with that id removes it. Each stream also registers a handler under its
 * name and key, and changed messages are routed to those handlers. A disconnect fails every
 * pending request and stream with the same exception, and the next addListener opens a fresh
 * socket. ResponseParser reads the replies, and one it cannot read fails the call with a
 * GarneVanException.
 */
package garnevan.api.websocket

import app.client.GarneVanClient
import app.hash.elementArray
import app.hash.numberObject
import app.hash.set
import app.hash.stringArray
import app.log.Logger
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.neovisionaries.ws.client.WebSocket
import com.neovisionaries.ws.client.WebSocketAdapter
import com.neovisionaries.ws.client.WebSocketException
import com.neovisionaries.ws.client.WebSocketFactory
import com.neovisionaries.ws.client.WebSocketFrame
import com.neovisionaries.ws.client.WebSocketState
import garnevan.api.GarneVanApiException
import garnevan.api.GarneVanException
import garnevan.api.websocket.network.SocketListener
import garnevan.api.websocket.request.GetUsersOfRoomRequest
import garnevan.api.websocket.request.LoginRequest
import garnevan.api.websocket.request.MethodRequest
import garnevan.api.websocket.request.ReadMessagesRequest
import garnevan.api.websocket.request.Request2
import garnevan.api.websocket.request.SendMessageRequest
import garnevan.api.websocket.request.SetRoomStatusRequest
import garnevan.api.websocket.request.SubscribeRequest
import garnevan.api.websocket.subscription.Subscription
import garnevan.data.Message
import garnevan.data.Messages
import garnevan.data.RemovedRoom
import garnevan.data.Room
import garnevan.data.RoomStatus
import garnevan.data.RoomUpdate
import garnevan.data.Token
import garnevan.data.User
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.SingleEmitter
import java.util.Date
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicLong

/**
 * The DDP-style protocol over one websocket: {"msg":"connect"} once the socket opens, method calls answered
 * by "result" with the same id, subscriptions answered by "ready"/"nosub" and fed by "changed" messages.
 * The socket opens when a listener is added and it is not open; every listener hears the connection events.
 */
class WebSocketApi(private val url: String,
                   private val settings: GarneVanClient.Settings,
                   private val logger: Logger) {

    /**
     * A copy-on-write list, so listeners can be added while an event is being delivered to them.
     */
    private val listeners = CopyOnWriteArrayList<SocketListener>()
    /**
     * Pending calls by request id. Whichever of its reply, a disconnect, a failed send or
     * cancellation removes the entry first decides how the call ends.
     */
    private val requests = ConcurrentHashMap<String, Request2>()
    /** Open streams by "name/key": what the "changed" messages of that stream are handed to. */
    private val streams = ConcurrentHashMap<String, CopyOnWriteArrayList<StreamHandler>>()
    /**
     * Request ids count up from 1 and are sent as strings: "1", "2" and so on.
     */
    private val ids = AtomicLong()

    @Volatile
    private var socket: WebSocket? = null

    private class StreamHandler(val onEvent: (JsonArray) -> Unit, val onError: (Throwable) -> Unit)

    @Synchronized
    fun addListener(listener: SocketListener) {
        /**
         * Adding a listener twice keeps one copy but still re-checks the socket.
         */
        if (!listeners.contains(listener)) listeners.add(listener)
        val state = socket?.state
        /**
         * A socket that is connecting or open is reused; no socket, or one that is closing or
         * closed, means a new socket is opened.
         */
        if (state == null || state == WebSocketState.CLOSING || state == WebSocketState.CLOSED) open()
    }

    @Synchronized
    fun disconnect() {
        // The socket is kept after disconnecting, so the next addListener finds it closing or
        // closed and opens a new one.
        socket?.disconnect()
    }

    // ---- methods -----------------------------------------------------------------------------------------

    fun login(username: String, password: String): Single<Token> =
            call { id, emitter -> LoginRequest(id, username, password, emitter) }

    /** sendMessage with a new message id. */
    fun sendMessage(roomId: String, message: String): Single<Message> =
            call { id, emitter -> SendMessageRequest(id, UUID.randomUUID().toString(), roomId, message, emitter) }

    /** readMessages: the room's unread count goes to 0 on the server. */
    fun markRoomAsRead(roomId: String): Single<Boolean> =
            call { id, emitter -> ReadMessagesRequest(id, roomId, emitter) }

    /** getUsersOfRoom: the room's members. */
    fun getRoomMembers(roomId: String): Single<List<User>> =
            call { id, emitter -> GetUsersOfRoomRequest(id, roomId, emitter) }

    /** loadHistory: at most count messages before since (null: the newest) and after until, oldest first. */
    fun getHistory(roomId: String, since: Date?, count: Int, until: Date?): Single<Messages> =
            method("loadHistory", JsonArray().apply {
                add(roomId)
                // A null since or until is sent as JSON null, and a date as {"$date": millis}.
                add(since.toJson())
                add(count)
                add(until.toJson())
            }) { ResponseParser.parseMessages(it) ?: throw GarneVanException("Unexpected response: messages are missing") }

    /** rooms/get: the user's rooms changed after refresh (null: all of them) and the ones removed. */
    fun getStatistics(refresh: Date?): Single<Pair<List<Room>, List<RemovedRoom>>> =
            method("rooms/get", if (refresh == null) JsonArray() else elementArray(refresh.toJson())) {
                // A reply that is not a rooms object fails the call rather than giving empty
                // lists.
                ResponseParser.parseRooms(it) ?: throw GarneVanException("Unexpected response: rooms are missing")
            }

    fun getRoomName(roomId: String): Single<String> = getRoom(roomId).map { it.name }

    fun getRoomType(roomId: String): Single<Room.Type> = getRoom(roomId).map { it.type }

    /** getRoomFiles: the names of the files uploaded to the room. */
    fun getRoomFiles(roomId: String): Single<List<String>> =
            method("getRoomFiles", stringArray(roomId)) { result ->
                val files = result.takeIf { it.isJsonObject }?.asJsonObject?.get("files")?.takeIf { it.isJsonArray }?.asJsonArray
                        ?: throw GarneVanException("Unexpected response: files are missing")
                // Entries that are not objects or have no name are skipped.
                files.mapNotNull { it.takeIf { it.isJsonObject }?.asJsonObject?.get("name")?.asString }
            }

    /** getFullUserData: the user of that username (or id). */
    fun getUser(username: String): Single<User> =
            method("getFullUserData", elementArray(JsonObject().apply {
                set("filter", username)
                set("limit", 1)
            })) { result ->
                result.takeIf { it.isJsonArray }?.asJsonArray?.firstOrNull()?.let { ResponseParser.parseUser(it) }
                        ?: throw GarneVanException("Unexpected response: user $username is missing")
            }

    fun getUserInfo(username: String): Single<User> = getUser(username)

    fun getUserId(username: String): Single<String> = getUser(username).map { it.id }

    fun getUserName(userId: String): Single<String> = getUser(userId).map { it.username }

    /** createDirectMessage: the id of the direct room with that user, made on first use. */
    fun openDirectRoom(username: String): Single<String> =
            method("createDirectMessage", stringArray(username)) { result ->
                result.takeIf { it.isJsonObject }?.asJsonObject?.get("rid")?.takeIf { it.isJsonPrimitive }?.asString
                        ?: throw GarneVanException("Unexpected response: room id is missing")
            }

    /** setRoomStatus: accepts (or declines) the invitation of the direct room of target (a room or user id). */
    fun setRoomStatus(target: String, accept: Boolean): Single<RoomStatus> =
            call { id, emitter ->
                SetRoomStatusRequest(id, target, if (accept) SetRoomStatusRequest.Action.ACCEPT else SetRoomStatusRequest.Action.DECLINE, emitter)
            }

    /** hideRoom: the room leaves the user's list until a new message comes. */
    fun hideRoom(roomId: String): Single<Boolean> =
            method("hideRoom", stringArray(roomId)) { it.isJsonPrimitive && it.asInt == 1 }

    // ---- streams -----------------------------------------------------------------------------------------

    /** stream-room-messages: every new message of the room, until disposed or disconnected. */
    fun getMessages(roomId: String): Observable<Message> =
            stream(Subscription("stream-room-messages", roomId)).flatMap { args ->
                args.firstOrNull()?.let { ResponseParser.parseMessage(it) }?.let { Observable.just(it) } ?: Observable.empty()
            }

    /** stream-notify-user: the rooms of the user inserted, updated or removed. */
    fun subscribeRoomUpdates(userId: String): Observable<RoomUpdate> =
            stream(Subscription("stream-notify-user", "$userId/rooms-changed")).flatMap { args ->
                ResponseParser.parseRoomUpdate(args)?.let { Observable.just(it) } ?: Observable.empty()
            }

    /**
     * Registers a handler under the key, then sends the subscribe request. Once the server accepts
     * it, cancelling removes the handler and sends unsub with that request's id. The key must
     * equal collection/eventName of the changed messages: for user u1, stream-notify-user with
     * "u1/rooms-changed" gives key "stream-notify-user/u1/rooms-changed".
     */
    private fun stream(subscription: Subscription): Observable<JsonArray> = Observable.create { emitter ->
        val key = subscription.name + "/" + subscription.roomId
        val handler = StreamHandler({ emitter.onNext(it) }, { emitter.tryOnError(it) })
        // The handler is registered before subscribing, so events that arrive as soon as the
        // subscription is accepted are not missed; several streams with one key share the list.
        streams.computeIfAbsent(key) { CopyOnWriteArrayList() }.add(handler)
        val request = call<String> { id, e -> SubscribeRequest(id, subscription, e) }
                .subscribe({ id ->
                    emitter.setCancellable {
                        // Only this stream's handler is removed; others on the same key keep
                        // receiving events.
                        streams[key]?.remove(handler)
                        send(JsonObject().apply { set("msg", "unsub"); set("id", id) }.toString())
                    }
                }, { emitter.tryOnError(it) })
        // If the downstream was disposed while the subscribe call was being set up, that call is
        // dropped too.
        if (emitter.isDisposed) request.dispose()
    }

    // ---- the connection ----------------------------------------------------------------------------------

    private fun <T> method(name: String, params: JsonArray, parse: (JsonElement) -> T): Single<T> =
            call { id, emitter -> MethodRequest(id, name, params, emitter, parse) }

    /**
     * Every method call and subscription goes through here. The request is stored before it is
     * sent, so a reply that arrives at once still finds it. The timeout disposes the Single after
     * requestTimeout milliseconds, and disposal runs the cancellable, which forgets the request so
     * a late reply is ignored.
     */
    private fun <T> call(create: (String, SingleEmitter<T>) -> Request2): Single<T> = Single.create<T> { emitter ->
        val id = ids.incrementAndGet().toString()
        val request = create(id, emitter)
        requests[id] = request
        emitter.setCancellable { requests.remove(id) }
        // Login requests are flagged secret so their credentials are not logged.
        if (!send(request.toJson(), request is LoginRequest)) {
            // A missing or closed socket fails the request at once with "Not connected" instead of
            // waiting for the timeout.
            requests.remove(id)
            request.onError(GarneVanException("Not connected"))
        }
    }.timeout(settings.requestTimeout, TimeUnit.MILLISECONDS)

    /**
     * Room lookups load the full room list and search it, so an unknown id fails with "Room not
     * found".
     */
    private fun getRoom(roomId: String): Single<Room> = getStatistics(null).map { (rooms, _) ->
        rooms.firstOrNull { it.id == roomId } ?: throw GarneVanException("Room $roomId not found")
    }

    private fun send(text: String): Boolean = send(text, false)

    private fun send(text: String, secret: Boolean): Boolean {
        val ws = socket
        // Sends only on an OPEN socket; false lets the caller fail the request.
        if (ws == null || ws.state != WebSocketState.OPEN) return false
        logger.info("> %s", if (secret) "(login request)" else text)
        ws.sendText(text)
        return true
    }

    private fun open() {
        // The connect timeout is given both to the factory and to the socket it creates.
        val factory = WebSocketFactory().setConnectionTimeout(settings.connectTimeout.toInt())
        settings.socketFactory?.let { factory.setSocketFactory(it) }
        settings.sslSocketFactory?.let { factory.setSSLSocketFactory(it) }
        val ws = factory.createSocket(url, settings.connectTimeout.toInt())
        if (settings.sendPing) ws.pingInterval = settings.pingInterval
        ws.addListener(Listener())
        // Stored before connecting, because the listener's first send reads this field.
        socket = ws
        logger.info("Connecting to %s", url)
        // Connects on the settings' executor when one is given, else on the socket's own thread.
        settings.executorService?.let { ws.connect(it) } ?: ws.connectAsynchronously()
    }

    private inner class Listener : WebSocketAdapter() {

        /**
         * The handshake: the server answers connected with a session id, or failed when it does
         * not support version 1.
         */
        override fun onConnected(websocket: WebSocket, headers: MutableMap<String, MutableList<String>>?) {
            send(JsonObject().apply {
                set("msg", "connect")
                set("version", "1")
                set("support", stringArray("1"))
            }.toString())
        }

        override fun onConnectError(websocket: WebSocket, exception: WebSocketException) {
            logger.error("Unable to connect to %s: %s", url, exception.message)
            listeners.forEach { it.onError(exception) }
        }

        override fun onDisconnected(websocket: WebSocket, serverCloseFrame: WebSocketFrame?, clientCloseFrame: WebSocketFrame?, closedByServer: Boolean) {
            logger.info("Disconnected from %s, closed by server = %s", url, closedByServer)
            val error = GarneVanException("Disconnected")
            // Iterates over a snapshot of the keys and removes each entry before failing it, so a
            // reply racing with the disconnect cannot finish the same request twice.
            requests.keys.toList().forEach { id -> requests.remove(id)?.onError(error) }
            // Each stream's handlers get the error and the key is removed, so a new stream must
            // subscribe again.
            streams.keys.toList().forEach { key -> streams.remove(key)?.forEach { it.onError(error) } }
            listeners.forEach { it.onDisconnected(closedByServer) }
        }

        override fun onTextMessage(websocket: WebSocket, text: String) {
            logger.info("< %s", text)
            // Malformed JSON and messages that are not objects are logged and dropped.
            val json = try {
                JsonParser.parseString(text).takeIf { it.isJsonObject }?.asJsonObject
            } catch (e: RuntimeException) {
                null
            }
            if (json == null) {
                logger.error("Unreadable message: %s", text)
                return
            }
            // Not every message carries an id; result and nosub use it, and ping echoes it.
            val id = json.get("id")?.takeIf { it.isJsonPrimitive }?.asString
            when (json.get("msg")?.takeIf { it.isJsonPrimitive }?.asString) {
                "connected" -> {
                    // A missing session is passed on as an empty string.
                    val session = json.get("session")?.takeIf { it.isJsonPrimitive }?.asString.orEmpty()
                    listeners.forEach { it.connect(session) }
                }
                "failed" -> listeners.forEach { it.onError(GarneVanException("The server does not speak protocol version 1: $text")) }
                "ping" -> send(JsonObject().apply {
                    set("msg", "pong")
                    // The pong echoes the ping's id when it had one.
                    if (id != null) set("id", id)
                }.toString())
                "result" -> id?.let { requests.remove(it) }?.onSuccess(json)
                "ready" -> json.get("subs")?.takeIf { it.isJsonArray }?.asJsonArray?.forEach { sub ->
                    requests.remove(sub.asString)?.onSuccess(json)
                }
                "nosub" -> id?.let { requests.remove(it) }?.onError(GarneVanApiException(ResponseParser.parseError(json.get("error"))))
                "changed" -> {
                    // Routed by collection and event name, the same key that stream() registered;
                    // events for a key with no handlers are dropped.
                    val collection = json.get("collection")?.takeIf { it.isJsonPrimitive }?.asString
                    val fields = json.get("fields")?.takeIf { it.isJsonObject }?.asJsonObject
                    val eventName = fields?.get("eventName")?.takeIf { it.isJsonPrimitive }?.asString
                    val args = fields?.get("args")?.takeIf { it.isJsonArray }?.asJsonArray
                    if (args != null) streams["$collection/$eventName"]?.forEach { it.onEvent(args) }
                }
                "error" -> logger.error("Server error: %s", text)
            }
        }
    }

    /**
     * Dates go out as EJSON {"$date": millis}, the form ResponseParser reads back.
     */
    private fun Date?.toJson(): JsonElement = if (this == null) com.google.gson.JsonNull.INSTANCE else numberObject("\$date", time)
}
