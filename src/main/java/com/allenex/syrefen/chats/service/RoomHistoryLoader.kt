/*
 * Loads a room's message history from the server into the repository through a single request
 * stream that is subscribed at construction and lives until dispose. Requests equal by room and
 * date are dropped while one is in flight. On success, the request's date is removed from the
 * cache. On failure, it is added back so that enqueueCachedRequests can replay it.
 */
package com.allenex.syrefen.chats.service

import com.jakewharton.rxrelay2.PublishRelay
import com.allenex.syrefen.chats.service.GarneVan.GarneVanServer
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.internal.functions.Functions
import io.reactivex.schedulers.Schedulers
import java.util.Date

internal class RoomHistoryLoader(
        private val chatsServer: GarneVanServer,
        private val chatsStore: ChatServiceRepository,
        private val cache: RoomFetchCache) {

    private val disposables = CompositeDisposable()
    private val requests = PublishRelay.create<MessagesRequest>()

    /**
     * Membership uses data-class equality, so the same room and date count as one request.
     */
    private val inFlight = hashSetOf<MessagesRequest>()

    init {
        // A request already in flight is skipped; a failed one is put back into the cache
        disposables.add(requests
                .filter { synchronized(inFlight) { inFlight.add(it) } }
                .flatMapCompletable { request ->
                    buildRequestLoad(request)
                            .doOnComplete {
                                cache.removePendingDate(request.roomId, request.fromDate)
                            }
                            .doOnError { _: Throwable ->
                                cache.addPendingDate(request.roomId, request.fromDate)
                            }
                            .doOnTerminate {
                                // doOnTerminate runs on both completion and error. Removing the
                                // request here lets the same request pass the filter again later.
                                synchronized(inFlight) { inFlight.remove(request) }
                            }
                            .onErrorComplete()
                }
                .subscribeOn(Schedulers.io())
                .subscribe(Functions.EMPTY_ACTION, Functions.emptyConsumer()))
    }

    fun enqueueCachedRequests() {
        // Replays every pending date of every room as a request; ones already in inFlight are
        // dropped by the filter. The pending dates are read under the cache's lock, and the
        // requests are sent once it is released.
        synchronized(cache.messagesByRoom) {
            cache.messagesByRoom.flatMap { cache ->
                cache.value.map { MessagesRequest(cache.key, it) }
            }
        }.forEach { request -> requests.accept(request) }
    }

    /**
     * Only failures add dates to the cache. A request made here is not recorded in the cache
     * before it runs.
     */
    fun requestMessages(roomId: RoomId, fromDate: Date) {
        requests.accept(MessagesRequest(roomId, fromDate))
    }

    /**
     * Only the cache is cleared. A request already in flight still runs and may re-add its date if
     * it fails.
     */
    fun clearRoom(roomId: RoomId) {
        cache.clearRoom(roomId)
    }

    fun dispose() {
        disposables.dispose()
    }

    /**
     * If the room is not in the store, the filter empties the Maybe. The load then completes
     * without contacting the server, and that counts as success, so the date is removed from the
     * cache.
     */
    private fun buildRequestLoad(request: MessagesRequest) =
            chatsStore.hasRoom(request.roomId)
                    .filter { it }
                    .flatMapCompletable {
                        // The server is asked for messages from fromDate with a count of 50. They
                        // are mapped to chat messages and saved under the room.
                        chatsServer.loadMessages(request.roomId, request.fromDate, 50)
                                .map { messages -> messages.messages.map { it.toChatMessage() } }
                                .flatMapCompletable { messages ->
                                    chatsStore.saveRoomMessages(request.roomId, messages)
                                }
                    }

    private data class MessagesRequest(val roomId: RoomId, val fromDate: Date)
}
