/*
 * Sends chat messages. A pending message record is created or loaded from the repository and
 * posted through the server. On success the server's copy replaces the local record; on failure
 * the record is marked ERROR. Rooms that are not yet synced first get a direct room opened with
 * the attendee, and the message goes to the room id that comes back. The shared inProgressIds list
 * keeps two subscriptions from sending the same message id at once, and nothing is sent unless
 * chatState is STARTED.
 */
package com.allenex.syrefen.chats.service

import com.jakewharton.rxrelay2.BehaviorRelay
import com.allenex.syrefen.chats.data.ChatMessage
import com.allenex.syrefen.chats.data.ChatRoom
import com.allenex.syrefen.chats.service.GarneVan.GarneVanServer
import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit
import garnevan.api.GarneVanApiException
import garnevan.data.ApiError

internal class OutgoingMessageSender(
        private val chat: ChatServerConfig,
        private val chatState: BehaviorRelay<ChatSession.State>,
        private val chatsServer: GarneVanServer,
        private val chatsStore: ChatServiceRepository) {

    /**
     * Ids whose send has started and not yet terminated. It is read and changed only while holding
     * the lock on this instance, and entries are removed in doFinally.
     */
    private val inProgressIds = mutableListOf<MessageId>()

    fun createAndSend(roomId: RoomId?, attendeeId: AttendeeId, text: String): Completable =
            chatsStore.createMessage(roomId, chat.eventId, attendeeId, text)
                    .subscribeOn(Schedulers.io())
                    .flatMapCompletable { sendMessage(it) }

    fun sendNew(attendeeId: AttendeeId, text: String): Completable =
            createAndSend(null, attendeeId, text)

    fun sendPending(messageId: MessageId): Completable =
            chatsStore.getPendingMessage(messageId)
                    .subscribeOn(Schedulers.io())
                    .flatMapCompletable { sendMessage(it) }

    /**
     * Each pending id is sent in parallel through merge, and each subscription is delayed 100 ms.
     * Errors are swallowed with onErrorComplete, so one failed message neither stops the others
     * nor fails the result.
     */
    fun sendUnsynced(): Completable =
            chatsStore.getPendingMessageIds(chat.eventId)
                    .flatMapCompletable { messageIds ->
                        Completable.merge(messageIds.map {
                            sendPending(it)
                                    .delaySubscription(100, TimeUnit.MILLISECONDS)
                                    .onErrorComplete()
                        })
                    }

    /**
     * The lock covers only building the Completable. The actual send runs later, when it is
     * subscribed.
     */
    private fun sendMessage(request: CreateMessageRequest): Completable = synchronized(this) send@{
        // This branch returns before the id is recorded, so inProgressIds needs no cleanup. The
        // message is marked ERROR and the caller gets a ChatConnectionException.
        if (chatState.value != ChatSession.State.STARTED) return@send chatsStore.setMessageStatus(request.message.id, ChatMessage.Status.ERROR)
                .andThen(Completable.error(ChatConnectionException("Can't send a message when chat session is not started")))

        // A message that is already being sent is not sent a second time
        synchronized(this) {
            // A duplicate completes at once, without waiting for the first send to finish.
            if (inProgressIds.contains(request.message.id)) return@send Completable.complete()
            inProgressIds.add(request.message.id)
        }

        if (request.room.status != ChatRoom.Status.SYNCED) {
            return@send chatsServer
                    .openDirectRoom(request.attendeeId.toString())
                    .onErrorResumeNext { e: Throwable ->
                        with(e.toChatException()) {
                            // If the converted error is a ChatException, the local room is
                            // deleted. Any other error marks the message ERROR instead. Both paths
                            // rethrow the error after the store call.
                            when (this) {
                                is ChatException -> chatsStore.deleteRoom(request.room.id).andThen(Single.error<String>(this))
                                else -> chatsStore.setMessageStatus(request.message.id, ChatMessage.Status.ERROR).andThen(Single.error<String>(this))
                            }
                        }
                    }
                    .flatMapCompletable { roomId -> sendMessageToServer(roomId, request.message) }
                    .doFinally { synchronized(this) { inProgressIds.remove(request.message.id) } }
        }

        // For an already synced room, the message goes straight to the stored room id.
        return@send sendMessageToServer(request.room.id, request.message)
                .doFinally { synchronized(this) { inProgressIds.remove(request.message.id) } }
    }

    /**
     * The server's reply is mapped with toChatMessage and replaces the local record. A send
     * failure marks the message ERROR and rethrows the converted error.
     */
    private fun sendMessageToServer(roomId: RoomId, message: RoomMessage): Completable =
            chatsServer.sendMessage(roomId, message.message)
                    .onErrorResumeNext { e: Throwable ->
                        chatsStore.setMessageStatus(message.id, ChatMessage.Status.ERROR)
                                .andThen(Single.error(e.toChatException()))
                    }
                    .map { it.toChatMessage() }
                    .flatMapCompletable { newMessage -> chatsStore.replaceMessage(newMessage, message) }

    /**
     * Only the two API error codes below become specific exceptions. Every other throwable passes
     * through unchanged.
     */
    private fun Throwable.toChatException(): Throwable = when (this) {
        is GarneVanApiException -> when {
            error?.code == "error-invalid-user" -> ChatInvalidUserException(error.toApiErrorInfo())
            error?.code == "error-invalid-room" -> ChatInvalidRoomException(error.toApiErrorInfo())
            else -> this
        }
        else -> this
    }

    private fun ApiError.toApiErrorInfo() = ChatError(
            reason,
            errorType,
            code,
            message
    )
}
