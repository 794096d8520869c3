/*
 * Runs one chat connection for a ChatServerConfig: it opens the GarneVanServer socket, logs in,
 * and lets the helpers built below share that socket to subscribe to rooms, send messages, update
 * invitation status and load history. Callbacks arrive through ConnectionListener, and each drop
 * or error marks the session STOPPED and schedules a reconnect after a backoff delay. startSession
 * opens the socket with this object as listener, connect runs the login chain, and stopSession
 * tears everything down. Session state and loading progress are published through BehaviorRelays,
 * so new observers get the latest value at once.
 */
package com.allenex.syrefen.chats.service

import com.jakewharton.rxrelay2.BehaviorRelay
import com.allenex.syrefen.chats.service.ChatSession.LoadingState.IDLE
import com.allenex.syrefen.chats.service.ChatSession.LoadingState.LOADING
import com.allenex.syrefen.chats.service.ChatSession.State.STARTED
import com.allenex.syrefen.chats.service.ChatSession.State.STOPPED
import com.allenex.syrefen.digestBytes
import com.allenex.syrefen.log.Logger2
import com.allenex.syrefen.chats.service.GarneVan.GarneVanServer
import com.allenex.syrefen.services.app.PreferenceStore
import com.allenex.syrefen.services.notifications.NotificationService
import com.allenex.syrefen.toHexString
import io.reactivex.Completable
import io.reactivex.CompletableSource
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.SingleSource
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Action
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function
import io.reactivex.functions.Predicate
import io.reactivex.internal.functions.Functions
import io.reactivex.schedulers.Schedulers
import garnevan.api.websocket.network.ConnectionListener
import garnevan.data.Token
import java.nio.charset.StandardCharsets
import java.security.MessageDigest
import java.util.Date
import java.util.Locale
import java.util.concurrent.Callable
import java.util.concurrent.TimeUnit

class GarneVanSession(private val chat: ChatServerConfig,
                        private val chatsStore: ChatServiceRepository,
                        preferences: PreferenceStore,
                        notificationsPresenter: NotificationService,
                        messagesDownloaderCache: RoomFetchCache) : ChatSession, ConnectionListener {

    /**
     * The one socket client: the room subscriber, invitation manager, sender and history loader
     * all act on this same instance, so disconnecting it affects all of them.
     */
    private val connection = GarneVanServer(chat.serverUrl, GarneVanServer.Config(30000L, 30000L, true, 10000L), GarneVanLogger())
    /**
     * Reset on connect, start and stop. recordFailure in the error callbacks advances it, and
     * remainingDelay gives the wait before the next reconnect.
     */
    private val backoff = RetryBackoff(2000.0, 10000.0, 2.0)
    /**
     * Holds the login chain and reconnect timers. Once stopSession disposes it, any later add
     * disposes the new subscription immediately, so no further login or reconnect runs on this
     * instance.
     */
    private val disposables = CompositeDisposable()
    /**
     * Starts STOPPED, becomes STARTED only after a successful login, and returns to STOPPED on
     * disconnect or error. The message sender reads it too.
     */
    private val stateRelay = BehaviorRelay.createDefault<ChatSession.State>(STOPPED)
    private val roomSubscriber = RoomsSubscriber(chat, connection, chatsStore, preferences, notificationsPresenter)
    private val roomStatusUpdater = ChatInvitationManager(connection, chatsStore)
    private val loadingStateRelay = BehaviorRelay.createDefault(IDLE)
    private val messageSender = OutgoingMessageSender(chat, stateRelay, connection, chatsStore)
    private val messagesSyncer = RoomHistoryLoader(connection, chatsStore, messagesDownloaderCache)

    /**
     * Fails with ChatConnectionException unless the session is STARTED; otherwise it delegates to
     * the invitation manager's acceptInvite for this id.
     */
    override fun removeAttendee(attendeeId: Long): Completable =
        if (stateRelay.value == STARTED) {
            roomStatusUpdater.acceptInvite(attendeeId)
        } else {
            Completable.error(ChatConnectionException("Can't change a room status when chat session is not started"))
        }

    override val currentUserId: Long get() = chat.userId

    override fun observeState(): Observable<ChatSession.State> = stateRelay

    /**
     * Only contacts the server when messages are unread. A count of 3 passes the filter, marks the
     * room read remotely, then stores 0. A count of 0 is filtered out, and the Completable
     * finishes without any call.
     */
    override fun markRead(roomId: String): Completable =
        chatsStore.getUnreadMessagesCount(roomId)
            .filter(Predicate<Int>(UnreadCountPredicate::hasUnread))
            .flatMapCompletable(Function<Int, CompletableSource> { connection.markRead(roomId).andThen(chatsStore.setUnreadMessagesCount(roomId, 0)) })

    override fun observeLoadingState(): Observable<ChatSession.LoadingState> = loadingStateRelay

    /**
     * Uses the same STARTED guard and delegates to declineInvite.
     */
    override fun inviteAttendee(id: Long): Completable =
        if (stateRelay.value == STARTED) {
            roomStatusUpdater.declineInvite(id)
        } else {
            Completable.error(ChatConnectionException("Can't change a room status when chat session is not started"))
        }

    override fun observeAttendeeOnline(id: Long): Observable<Boolean> =
        roomStatusUpdater.isInviteInProgress(id)

    /**
     * Builds credentials, logs in, and marks the session STARTED. It then starts the room
     * subscription for the token's id and resends unsynced messages, with loading LOADING during
     * that step and IDLE when it ends either way. Cached history requests are queued only after
     * the whole chain completes, and errors are only logged.
     */
    override fun connect(sessionId: String) {
        backoff.reset()
        disposables.add(Single.fromCallable(Callable {
            val username = "${chat.eventId}"
            // Without an auth token the password is the lower-case MD5 hex of the username
            val password = chat.authToken ?: username.toByteArray(StandardCharsets.UTF_8).digestBytes(MessageDigest.getInstance("MD5")).toHexString().toLowerCase(Locale.US)
            Pair(username, password)
        })
            .flatMap(Function<Pair<String, String>, SingleSource<Token>> { (user, password) ->
                val connected = connection.login(user, password)
                connected
            })
            .doOnSuccess(Consumer<Token> { stateRelay.accept(STARTED) })
            .map(Function<Token, String>(RoomIdMapper::toRoomId))
            .flatMapCompletable(Function<String, CompletableSource> { roomId ->
                roomSubscriber.start(roomId)
                    .andThen(messageSender.sendUnsynced())
                    .doOnSubscribe(Consumer<Disposable> { loadingStateRelay.accept(LOADING) })
                    .doFinally(Action { loadingStateRelay.accept(IDLE) })
            })
            .doOnComplete(Action { messagesSyncer.enqueueCachedRequests() })
            .subscribe(Functions.EMPTY_ACTION, ErrorLogger))
    }

    override fun setActiveRoom(roomId: String?) {
        roomSubscriber.setActiveRoom(roomId)
    }

    override fun sendMessage(localId: String, roomId: Long, text: String) =
        messageSender.createAndSend(localId, roomId, text)

    override fun setAttendeeName(roomId: Long, text: String) =
        messageSender.sendNew(roomId, text)

    override fun sendPendingMessage(messageId: String) = messageSender.sendPending(messageId)

    @Synchronized
    fun stopSession() {
        Logger2.debug("Chat", "Stop %s", this)
        backoff.reset()
        disposables.dispose()
        roomSubscriber.stop()
        messagesSyncer.dispose()
        connection.disconnect()
    }

    override fun deleteMessage(messageId: String): Completable =
        chatsStore.deleteMessage(messageId)

    override fun loadHistory(roomId: String, fromDate: Date) {
        messagesSyncer.requestMessages(roomId, fromDate)
    }

    @Synchronized
    fun startSession() {
        Logger2.debug("Chat", "Start %s", this)
        backoff.reset()
        connection.connect(this)
    }

    @Synchronized
    override fun onDisconnected(closedByServer: Boolean) {
        Logger2.debug("Chat", "Disconnect %s: closed by server = %s", this, closedByServer)
        stateRelay.accept(ChatSession.State.STOPPED)

        Logger2.debug("Chat", "Restart %s", this)

        backoff.recordFailure()

        disposables.add(Completable.timer(backoff.remainingDelay, TimeUnit.MILLISECONDS)
            .subscribeOn(Schedulers.io())
            .subscribe(Action { connection.connect(this) }))
    }

    @Synchronized
    override fun onError(throwable: Throwable) {
        Logger2.debug("Chat", "Error %s: %s", this, throwable.message)
        stateRelay.accept(ChatSession.State.STOPPED)

        Logger2.debug("Chat", "Restart %s", this)

        backoff.recordFailure()

        disposables.add(Completable.timer(backoff.remainingDelay, TimeUnit.MILLISECONDS)
            .subscribeOn(Schedulers.io())
            .subscribe(Action { connection.connect(this) }))
    }

    override fun toString(): String = "ChatSession[server=${chat.serverUrl},attendeeId=${chat.eventId},eventId=${chat.userId}]"

    /**
     * markRead uses this, so zero or negative counts skip the server call.
     */
    private object UnreadCountPredicate {
        fun hasUnread(it: Int) = it > 0
    }

    private object ErrorLogger : Consumer<Throwable> {
        override fun accept(t: Throwable) {
            Logger2.error("Chat", t.message, t)
        }
    }

    /**
     * Turns the login Token into the id handed to the room subscriber.
     */
    private object RoomIdMapper {
        fun toRoomId(it: Token) = it.id
    }
}
