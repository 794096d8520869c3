/*
 * Builds the schedule list for one location of one event and handles favoriting from that list.
 * Dependencies are injected lazily through Koin. getSessions merges the location's sessions with
 * its advertisements, sorts them, converts them to list items and wraps them in day groups.
 * setFavorite sends the change to the favorites manager and logs analytics only after that
 * succeeds.
 */
package com.allenex.syrefen.schedule.ui.list

import com.allenex.syrefen.analytics.Analytics
import com.allenex.syrefen.camera.DeviceIdProvider
import com.allenex.syrefen.db.sqldelight.TagVisibility
import com.allenex.syrefen.favorites.FavoritesManager
import com.allenex.syrefen.maps.data.LocationsRepository
import com.allenex.syrefen.schedule.data.TagDao
import com.allenex.syrefen.schedule.data.ScheduleItem
import com.allenex.syrefen.schedule.data.SessionDao
import com.allenex.syrefen.schedule.ui.common.data.LocationMode
import com.allenex.syrefen.schedule.ui.common.data.ScheduleItem as ScheduleListItem
import com.allenex.syrefen.schedule.ui.common.data.toScheduleItems
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.functions.BiFunction
import org.koin.core.KoinComponent
import org.koin.core.inject

class SessionsModelLocation(
    private val eventId: Long,
    private val locationId: Long
) : SessionsInteractor, KoinComponent {

    private val deviceIdProvider by inject<DeviceIdProvider>()
    private val sessionsRepository by inject<SessionDao>()
    private val advertisementsRepository by inject<TagDao>()
    private val locationsRepository by inject<LocationsRepository>()
    private val favoritesInteractor by inject<FavoritesManager>()
    private val analytics by inject<Analytics>()

    /**
     * Read from the provider on every access, so each getSessions call queries with the current
     * device id.
     */
    private val deviceId: String
        get() = deviceIdProvider.deviceId

    override val screenName: Observable<String>
        get() = locationsRepository
            .getPin(eventId, locationId)
            .map { it.name }

    /**
     * combineLatest emits nothing until both sources have emitted once; after that, any new
     * emission from either source reruns the sort and grouping with the latest pair. Items sort by
     * start date, then by title, so two items at the same start time appear in alphabetical order.
     */
    override fun getSessions(): Observable<SessionDayGroups> = Observable
            .combineLatest(
                sessionsRepository.findSessionsInLocation(eventId, deviceId, locationId),
                advertisementsRepository.observeTag(eventId, locationId),
                BiFunction<List<ScheduleItem.Session>, List<ScheduleItem.Advertisement>, List<ScheduleItem>> { sessions, advertisements ->
                    sessions + advertisements
                }
            )
            .map { it.sortedWith(compareBy(ScheduleItem::startDate, ScheduleItem::title)) }
            .map {
                // Only tags whose visibility is VISIBLE_IN_SCHEDULE pass this predicate.
                it.toScheduleItems(LocationMode.SINGLE, 1L) { tag ->
                    tag.visibility == TagVisibility.VISIBLE_IN_SCHEDULE
                }
            }
            .map { SessionDayGroups(it) }

    override fun setFavorite(session: ScheduleListItem.SessionItem, favorite: Boolean): Completable =
        favoritesInteractor
            .removeFavorite(session.eventId, session.serverId, favorite)
            .doOnComplete {
                // Runs in doOnComplete, so if the favorites call fails, no analytics call is made.
                if (favorite) {
                    analytics.setUserProperty(session.title, "fromSchedule")
                } else {
                    analytics.logCustomEvent(session.title, "fromSchedule")
                }
            }
}
