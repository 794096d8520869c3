/*
 * Keeps a user's favorites for the current event in step between local storage and the server
 * while the app is in the foreground. A FOREGROUND state starts a pipeline that syncs for each
 * distinct event id: once right away, then every AUTO_SYNC_PERIOD minutes, and again on each
 * login. Any other state clears that pipeline. Each sync reads local changes, sends them, and
 * writes the server's created and deleted entries back to storage in one batch. A per-event sync
 * time kept in preferences sets how far back the server is asked for changes, and it only moves
 * forward. Local writes and the sync subscription share one single-thread scheduler.
 */
package com.allenex.syrefen.services.favorites

import com.allenex.syrefen.api.FavoritesApi
import com.allenex.syrefen.api.mobile.entities.operations.FavoriteRequestCreate
import com.allenex.syrefen.api.mobile.entities.operations.FavoriteResponseCreate
import com.allenex.syrefen.api.mobile.entities.operations.FavoriteTypeApi
import com.allenex.syrefen.api.mobile.entities.operations.FavoritesRequest
import com.allenex.syrefen.api.mobile.entities.operations.FavoritesResponse
import com.allenex.syrefen.api.mobile.entities.operations.OperationRequestDelete
import com.allenex.syrefen.auth.AuthAction
import com.allenex.syrefen.auth.data.AuthTokensRepository
import com.allenex.syrefen.auth.service.AuthService
import com.allenex.syrefen.events.EventPreferenceStore
import com.allenex.syrefen.favorites.FavoritesManager
import com.allenex.syrefen.favorites.data.Favorite
import com.allenex.syrefen.favorites.data.FavoriteRepository
import com.allenex.syrefen.favorites.data.FavoriteType
import com.allenex.syrefen.log.Logger2
import com.allenex.syrefen.services.app.AppState
import com.allenex.syrefen.services.app.AppStateSource
import com.allenex.syrefen.services.event.Event2
import com.allenex.syrefen.services.event.Events

import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.SingleSource
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.BiFunction
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function
import io.reactivex.functions.Predicate
import io.reactivex.internal.functions.Functions
import io.reactivex.schedulers.Schedulers

import java.util.ArrayList
import java.util.Date
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit

class FavoritesService(
        private val userId: String,
        private val events: Events.Manager,
        private val favoritesStorage: FavoriteRepository,
        private val favoritesApi: FavoritesApi,
        private val appStateProvider: AppStateSource,
        private val authStorage: AuthTokensRepository,
        private val authService: AuthService,
        private val preferences: EventPreferenceStore
) : FavoritesManager {

    /**
     * Backed by one worker thread, so the sync subscription and favorite writes from setFavorite
     * are subscribed on the same thread instead of on several.
     */
    private val scheduler = Schedulers.from(Executors.newSingleThreadExecutor())
    /**
     * Holds the sync subscription. clear() disposes it but leaves the container usable, so a later
     * foreground state can add a new one.
     */
    private val disposables = CompositeDisposable()

    override fun start() {
        appStateProvider.observeState
                .subscribe { appState -> if (appState == AppState.FOREGROUND) subscribeSync() else unsubscribeSync() }
    }

    /**
     * With no stored value the default 0 gives Date(0), so the first fetch for an event asks for
     * changes since the epoch.
     */
    private fun getSyncTime(eventId: Long) =
            Date(preferences.getLong2(eventId, FAVORITES_SYNC_TIME_KEY, 0))

    private fun setSyncTime(eventId: Long, time: Date) {
        // Stored as epoch milliseconds under a key that is separate for each event id.
        preferences.putLong(eventId, FAVORITES_SYNC_TIME_KEY, time.time)
    }

    private fun unsubscribeSync() {
        disposables.clear()
    }

    override fun addFavorite(eventId: Long, attendeeId: Long, needSend: Boolean): Completable =
            setFavorite(eventId, attendeeId, FavoriteType.ATTENDEE, needSend)

    override fun removeFavorite(eventId: Long, favoritesItemId: Long, needSend: Boolean): Completable =
            setFavorite(eventId, favoritesItemId, FavoriteType.SESSION, needSend)

    private fun subscribeSync() {
        // distinctUntilChanged keeps the running timer when the same event id arrives again.
        // switchMap disposes the previous event's timer and login stream when the id changes.
        val subscription = events
                .event()
                .map(EventIdExtractor)
                .distinctUntilChanged()
                .switchMap { eventId ->
                    if (eventId == -1L) {
                        // The id -1 means there is no current event. The empty inner stream stops
                        // syncing until another id arrives.
                        Logger2.debug(LOG_TAG, "Favorites update is turned off: no current event")

                        Observable.empty<Long>()
                    } else {
                        Logger2.debug(LOG_TAG, "Favorites update is turned on")

                        // An initial delay of 0 makes the first sync fire as soon as an event is
                        // chosen, then every 5 minutes. A login first resets the sync time to
                        // Date(0), so the sync it triggers fetches the full change set. Both kinds
                        // of trigger are then replaced by the event id.
                        Observable.merge(
                                Observable.interval(0L, AUTO_SYNC_PERIOD, TimeUnit.MINUTES)
                                        .doOnNext(TIMER_SYNC_LOGGER),
                                authService
                                        .actions()
                                        .filter(LOGIN_ACTION_FILTER)
                                        .doOnNext(AUTH_SYNC_LOGGER)
                                        .doOnNext { setSyncTime(eventId, Date(0)) }
                        ).map(ConstantLongFunction(eventId))
                    }
                }
                .flatMapCompletable(Function<Long, Completable> { syncFavorites(it) })
                .subscribeOn(scheduler)
                .subscribe(Functions.EMPTY_ACTION, Functions.emptyConsumer())

        // Because clear() runs when the app leaves the foreground, this subscription lasts for one
        // foreground period.
        disposables.add(subscription)
    }

    private fun syncFavorites(eventId: Long): Completable {
        // Pairs the two storage results in zip order: the first becomes the creation list and the
        // second the deletion list.
        val listsZipper = BiFunction<List<Favorite>, List<Favorite>, Pair<List<Favorite>, List<Favorite>>> {
            added, deleted -> added to deleted
        }

        // Single.zip waits for both storage reads. The observeFavorites result is sent as
        // creations and the getFavorites result as deletions.
        val sending = Single
                .zip(
                        favoritesStorage.observeFavorites(eventId, userId),
                        favoritesStorage.getFavorites(eventId, userId),
                        listsZipper
                )
                .map(FAVORITES_REQUEST_BUILDER)
                .flatMap(FavoritesRequestSender(eventId))

        // onErrorComplete turns any failure in reading, sending or applying into completion. A
        // failed attempt therefore does not end the outer flatMapCompletable, and the next tick
        // tries again.
        return sending
                .flatMapCompletable { response ->
                    val updates = ArrayList<Completable>()

                    // A created entry that lacks a server id, an entity id or a known type maps to
                    // null, and mapNotNullTo leaves it out of the batch.
                    response.created.mapNotNullTo(updates) {
                        val type = fromApi(it.type)

                        val serverId = it.id
                        val entityId = it.entityId

                        if (serverId != null && entityId != null && type != null)
                            favoritesStorage.createFavorite(eventId, entityId, type, serverId, userId, it.updatedAt)
                        else
                            null
                    }

                    // A deletion with a server id removes the synced row by that id. Without one
                    // it falls back to event, entity id and type. An entry with neither is
                    // skipped.
                    response.deleted.mapNotNullTo(updates) {
                        val id = it.id

                        if (id != null)
                            favoritesStorage.deleteSynced(id)
                        else {
                            val type = fromApi(it.type)
                            val entityId = it.entityId

                            if (entityId != null && type != null)
                                favoritesStorage.removeFavorite(eventId, entityId, type)
                            else
                                null
                        }
                    }

                    // All storage changes from one response run as the single Completable that
                    // executeBatch returns.
                    favoritesStorage.executeBatch(updates)
                }
                .onErrorComplete { true }
    }

    /**
     * The write is subscribed on the shared scheduler. userId and needSend are passed on to
     * storage unchanged.
     */
    private fun setFavorite(eventId: Long, itemId: Long, type: FavoriteType, needSend: Boolean) =
            favoritesStorage
                    .setFavorite(eventId, itemId, type, userId, needSend)
                    .subscribeOn(scheduler)

    /**
     * Example: the stored time is 1000 ms and created entries have updatedAt 500, null and 1500.
     * The fold gives 1500, so 1500 is stored. If the list is empty the fold gives 0 and maxOf
     * keeps 1000, so the sync time never moves back.
     */
    private fun updateSyncTime(eventId: Long, response: List<FavoriteResponseCreate>) {
        val latestTimeFromCreated = response
                .fold(0L) { latest, created -> Math.max(latest, created.updatedAt?.time ?: 0L) }

        val newTime = Date(latestTimeFromCreated)
        val currentTime = getSyncTime(eventId)

        setSyncTime(eventId, maxOf(currentTime, newTime))
    }

    /**
     * Sends the local changes, then picks which server response syncFavorites applies, based on
     * whether the event has credentials.
     */
    private inner class FavoritesRequestSender(
            private val eventId: Long
    ) : Function<FavoritesRequest, SingleSource<out FavoritesResponse>> {

        override fun apply(sentChanges: FavoritesRequest): SingleSource<out FavoritesResponse> =
                favoritesApi
                        .sendFavorites(sentChanges)
                        .flatMap(AuthorizedResponseMapper())

        private inner class SyncResponseConsumer : Consumer<FavoritesResponse> {

            override fun accept(response: FavoritesResponse) {
                // The sync time advances from the send response only when the credentials check
                // decides that this response is used.
                updateSyncTime(eventId, response.created)
            }
        }

        private inner class AuthorizedResponseMapper : Function<FavoritesResponse, SingleSource<out FavoritesResponse>> {

            override fun apply(response: FavoritesResponse): SingleSource<out FavoritesResponse> =
                    authStorage
                            .hasCredentials(eventId)
                            .flatMap(TokenCheckMapper(response))

            /**
             * Without credentials the send response itself is used. With credentials the send
             * response is dropped, and the server is asked for all changes since the stored sync
             * time. That fetched response is what gets written to storage.
             */
            private inner class TokenCheckMapper(private val response: FavoritesResponse) : Function<Boolean, SingleSource<out FavoritesResponse>> {

                override fun apply(hasToken: Boolean): SingleSource<out FavoritesResponse> {
                    return if (!hasToken)
                        Single.just(response).doOnSuccess(SyncResponseConsumer())
                    else
                        favoritesApi
                                .getFavorites(getSyncTime(eventId))
                                .doOnSuccess(SyncAfterTokenConsumer())
                }

                // Advances the sync time from the fetched response, so the next fetch starts at
                // the newest created entry seen.
                private inner class SyncAfterTokenConsumer : Consumer<FavoritesResponse> {

                    override fun accept(response: FavoritesResponse) {
                        updateSyncTime(eventId, response.created)
                    }
                }
            }
        }
    }

    companion object {

        private const val AUTO_SYNC_PERIOD = 5L
        private const val LOG_TAG = "Favorites"

        private const val FAVORITES_SYNC_TIME_KEY = "favorites.sync_time"

        /**
         * Local items whose type has no API mapping are dropped from the creations. Every deletion
         * is sent by its server id. The 10 is only the list's starting capacity.
         */
        private val FAVORITES_REQUEST_BUILDER = Function<Pair<List<Favorite>, List<Favorite>>, FavoritesRequest> { (added, deleted) ->
            val favoriteRequestCreate = added.mapNotNull {
                toApi(it.type)?.let { type ->
                    FavoriteRequestCreate(it.eventId, it.entityId, type, it.deviceId)
                }
            }

            val operationRequestDelete = deleted.mapTo(ArrayList(10)) {
                OperationRequestDelete(it.serverId)
            }

            FavoritesRequest(favoriteRequestCreate, operationRequestDelete)
        }

        private val TIMER_SYNC_LOGGER = Consumer<Long> { tick ->
            Logger2.debug(LOG_TAG, "Sync favorites by timer [$tick]")
        }

        private val AUTH_SYNC_LOGGER = Consumer<AuthAction> {
            Logger2.debug(LOG_TAG, "Sync favorites by auth action")
        }

        /**
         * Only LOGIN actions trigger a sync. Every other auth action type is filtered out.
         */
        private val LOGIN_ACTION_FILTER = Predicate<AuthAction> { it.type == AuthAction.Type.LOGIN }

        /**
         * Null or unmapped types return null, and the request builder and response handler use
         * that to skip the entry.
         */
        private fun toApi(clientType: FavoriteType?): FavoriteTypeApi? = when(clientType) {
            FavoriteType.ATTENDEE -> FavoriteTypeApi.ATTENDEE
            FavoriteType.SESSION -> FavoriteTypeApi.SESSION
            else -> null
        }

        private fun fromApi(apiType: FavoriteTypeApi?): FavoriteType? = when(apiType) {
            FavoriteTypeApi.ATTENDEE -> FavoriteType.ATTENDEE
            FavoriteTypeApi.SESSION -> FavoriteType.SESSION
            else -> null
        }
    }

    /**
     * Replaces each timer tick or auth action with the fixed event id, so flatMapCompletable only
     * learns which event to sync.
     */
    private class ConstantLongFunction(private val eventId: Long) : Function<Any, Long> {

        override fun apply(ignored: Any): Long = eventId
    }

    private object EventIdExtractor : Function<Event2, Long> {

        /**
         * The id read here feeds distinctUntilChanged, so only a change of id restarts the sync
         * triggers.
         */
        override fun apply(event: Event2): Long = event.id
    }
}
