/*
 * Searches an event's schedule for a text query and publishes the matches as day-grouped schedule
 * items. setQuery first resolves the inputs that depend on the query: the latest map id, matching
 * location pins, and attendee ids from the query's words. It then switches into a combined stream
 * of filtered sessions and selected tags, which it merges, sorts and converts. Results go into a
 * relay that observeResults exposes. Each new query clears the previous subscription first, so
 * only one search pipeline is held at a time.
 */
package com.allenex.syrefen.schedule.ui.search

import com.jakewharton.rxrelay2.BehaviorRelay
import com.allenex.syrefen.analytics.Analytics
import com.allenex.syrefen.attendees.data.AttendeesRepository
import com.allenex.syrefen.camera.DeviceIdProvider
import com.allenex.syrefen.db.sqldelight.TagVisibility
import com.allenex.syrefen.favorites.FavoritesManager
import com.allenex.syrefen.log.Logger2
import com.allenex.syrefen.maps.data.Location
import com.allenex.syrefen.maps.data.LocationsRepository
import com.allenex.syrefen.schedule.data.TagDao
import com.allenex.syrefen.schedule.data.ScheduleItem as ScheduleEntry
import com.allenex.syrefen.schedule.data.SessionDao
import com.allenex.syrefen.schedule.ui.common.data.LocationMode
import com.allenex.syrefen.schedule.ui.common.data.ScheduleItem
import com.allenex.syrefen.schedule.ui.common.data.toScheduleItems
import com.allenex.syrefen.schedule.ui.list.SessionDayGroups
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.BiFunction
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function
import io.reactivex.functions.Function3
import io.reactivex.schedulers.Schedulers
import org.koin.core.KoinComponent
import org.koin.core.inject

internal class ScheduleSearchModel(
    private val eventId: Long
) : SearchModel, KoinComponent {

    private val deviceId by inject<DeviceIdProvider>()
    private val sessions by inject<SessionDao>()
    private val advertisements by inject<TagDao>()
    private val attendees by inject<AttendeesRepository>()
    private val locations by inject<LocationsRepository>()
    private val favorites by inject<FavoritesManager>()
    private val analytics by inject<Analytics>()

    /**
     * BehaviorRelay replays its latest value to new subscribers and never terminates, so pipeline
     * errors go to ErrorLogSubscriber rather than ending observeResults.
     */
    private val searchResults = BehaviorRelay.create<SearchResult>()
    /**
     * Holds at most one search subscription; clearing it stops the running query without emitting,
     * so the relay keeps its last result.
     */
    private val disposables = CompositeDisposable()

    override fun clearQuery() = disposables.clear()

    override fun setQuery(query: String) {
        if (query.isEmpty()) {
            disposables.clear()

            // An empty query emits an empty grouping with the flag true, whereas results from
            // SearchResultWrapper carry false.
            searchResults.accept(SearchResult(SessionDayGroups(emptyList()), true))
        } else {
            disposables.clear()

            // switchMap drops the previous session and tag streams whenever the resolved locations
            // or speakers change, so results follow the latest inputs.
            val search = searchRequestData(eventId, query).switchMap { (locationsCount, locationIds, speakerIds) ->
                Observable.combineLatest(
                    sessions.filterSessions(eventId, deviceId.deviceId, query, locationIds, speakerIds),
                    advertisements.observeSelectedTags(eventId, query, locationIds),
                    SessionsAndAdvertisementsMerger
                )
                    .distinctUntilChanged()
                    .map {
                        // Orders by start date, then end date, then title. For example, two items
                        // starting at 9:00 and ending at 9:30 and 10:00 put the 9:30 one first.
                        // The predicate passed on selects tags whose visibility is
                        // VISIBLE_IN_SCHEDULE.
                        it
                            .sortedWith(
                                compareBy(
                                    { item -> item.startDate },
                                    { item -> item.endDate },
                                    { item -> item.title }
                                )
                            )
                            .toScheduleItems(LocationMode.SINGLE, locationsCount) { tag ->
                                tag.visibility == TagVisibility.VISIBLE_IN_SCHEDULE
                            }
                    }
                    .map(SearchResultWrapper)
            }

            // Queries run on the io scheduler, and results reach the relay on the Android main
            // thread.
            val scheduledSearch = search
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())

            val subscription = scheduledSearch
                .subscribe(searchResults, ErrorLogSubscriber)

            disposables.add(subscription)
        }
    }

    /**
     * Passes the flag to the favorites manager. Only after that Completable completes does it
     * record analytics: a user property for true, a custom event for false. Nothing is recorded on
     * error or before the caller subscribes.
     */
    override fun setSessionFavorite(session: ScheduleItem.SessionItem, favorite: Boolean): Completable =
        favorites.removeFavorite(session.eventId, session.serverId, favorite)
            .doOnComplete {
                if (favorite) {
                    analytics.setUserProperty(session.title, "fromSchedule")
                } else {
                    analytics.logCustomEvent(session.title, "fromSchedule")
                }
            }

    override fun observeResults(): Observable<SearchResult> = searchResults

    /**
     * Entries equal by equals and hashCode appear once in the HashSet, and input order is lost
     * until the later sort.
     */
    private object SessionsAndAdvertisementsMerger :
        BiFunction<List<ScheduleEntry.Session>, List<ScheduleEntry.Advertisement>, HashSet<ScheduleEntry>> {

        override fun apply(
            sessions: List<ScheduleEntry.Session>,
            advertisements: List<ScheduleEntry.Advertisement>
        ): HashSet<ScheduleEntry> =
            HashSet<ScheduleEntry>().apply {
                addAll(sessions)
                addAll(advertisements)
            }
    }

    /**
     * Emits nothing until all three sources have emitted, then a fresh SearchRequestData on every
     * emission. The query is split on spaces with empty pieces dropped, so "a  b" gives ["a",
     * "b"].
     */
    private fun searchRequestData(eventId: Long, query: String): Observable<SearchRequestData> =
        Observable.combineLatest(
            locations.getLatestMapId(eventId),
            locations.getPins(eventId, query).map(LocationIdsMapper),
            attendees.getAttendeeIdsByUuids(eventId, query.split(' ').filter { it.isNotEmpty() }),
            SearchRequestDataFactory
        )

    /**
     * Destructured by position in setQuery, so field order matters; locationsCount receives the
     * latest map id.
     */
    private data class SearchRequestData(
        val locationsCount: Long,
        val locationIds: List<Long>,
        val speakerIds: List<Long>
    )

    private object LocationIdsMapper : Function<List<Location>, List<Long>> {

        override fun apply(locations: List<Location>): List<Long> = locations.map(Location::serverId)
    }

    private object SearchResultWrapper : Function<List<ScheduleItem>, SearchResult> {

        override fun apply(it: List<ScheduleItem>): SearchResult =
            SearchResult(SessionDayGroups(it), false)
    }

    private object SearchRequestDataFactory :
        Function3<Long, List<Long>, List<Long>, SearchRequestData> {

        override fun apply(
            locationsCount: Long,
            locationIds: List<Long>,
            speakerIds: List<Long>
        ): SearchRequestData =
            SearchRequestData(locationsCount, locationIds, speakerIds)
    }

    /**
     * Logs only the message, not the stack trace.
     */
    private object ErrorLogSubscriber : Consumer<Throwable> {

        override fun accept(error: Throwable) {
            Logger2.warn(TAG, error.message)
        }
    }

    companion object {
        private const val TAG = "ScheduleSearchModel"
    }
}
