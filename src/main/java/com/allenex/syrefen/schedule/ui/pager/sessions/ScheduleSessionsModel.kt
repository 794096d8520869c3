/*
 * Builds the sessions schedule screen state for one event as a single reactive stream.
 * subscribeToState combines the sessions and advertisements grouped by day, the location mode, a
 * location count, a day count and an update trigger into one ScheduleState, which it pushes into a
 * relay. Each exposed observable maps one field of that state. setDay and setLocation write to the
 * preferences store and then fire the trigger, so the combiner rereads the stored choice. While
 * resolving the day and location, the combiner may write corrected values back to preferences.
 */
package com.allenex.syrefen.schedule.ui.pager.sessions

import android.content.Context
import com.jakewharton.rxrelay2.BehaviorRelay
import com.allenex.syrefen.analytics.Analytics
import com.allenex.syrefen.api.content.entities.EventSettings
import com.allenex.syrefen.api.content.entities.schedule
import com.allenex.syrefen.camera.DeviceIdProvider
import com.allenex.syrefen.db.sqldelight.ScheduleLocation
import com.allenex.syrefen.db.sqldelight.TagVisibility
import com.allenex.syrefen.events.EventContentInfoRepository
import com.allenex.syrefen.events.EventSettingsRepository
import com.allenex.syrefen.favorites.FavoritesManager
import com.allenex.syrefen.maps.data.LocationsRepository
import com.allenex.syrefen.pickDate
import com.allenex.syrefen.schedule.R
import com.allenex.syrefen.schedule.data.TagDao
import com.allenex.syrefen.schedule.data.ScheduleItem
import com.allenex.syrefen.schedule.data.SchedulePreferences
import com.allenex.syrefen.schedule.data.SessionDao
import com.allenex.syrefen.schedule.data.ScheduleRecordDao
import com.allenex.syrefen.schedule.ui.common.data.LocationMode
import com.allenex.syrefen.schedule.ui.common.data.ScheduleDay
import com.allenex.syrefen.schedule.ui.common.data.toScheduleItems
import com.allenex.syrefen.schedule.ui.common.data.ScheduleItem as ScheduleListItem
import com.allenex.syrefen.schedule.ui.common.data.groupedByDay
import com.allenex.syrefen.schedule.ui.common.data.useMonthFormatForDays
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.BiFunction
import io.reactivex.functions.Function3
import io.reactivex.functions.Function5
import io.reactivex.schedulers.Schedulers
import org.koin.core.KoinComponent
import org.koin.core.inject
import java.util.Date

internal class ScheduleSessionsModel(
        private val context: Context,
        private val eventId: Long
) : ScheduleSessionsContract, KoinComponent {

    /**
     * Dependencies come from Koin through lazy inject, so each one is resolved on first access
     * rather than at construction.
     */
    private val deviceIdSource: DeviceIdProvider by inject()
    private val advertisements: TagDao by inject()
    private val sessions: SessionDao by inject()
    private val tags: ScheduleRecordDao by inject()
    private val locations: LocationsRepository by inject()
    private val contentInfo: EventContentInfoRepository by inject()
    private val events: EventSettingsRepository by inject()
    private val favorites: FavoritesManager by inject()
    private val preferences: com.allenex.syrefen.schedule.data.ScheduleState by inject()
    override val analytics: Analytics by inject()

    /**
     * Has no initial value, so none of the exposed observables emit until subscribeToState has
     * produced its first state.
     */
    private val scheduleState = BehaviorRelay.create<ScheduleState>()

    /**
     * Starts with a value because combineLatest emits nothing until every source has emitted;
     * without the default, no state would appear before the first setDay or setLocation call.
     */
    private val updates = BehaviorRelay.createDefault(Unit)

    /**
     * clear() on a CompositeDisposable disposes the held subscriptions but keeps the container
     * usable, so subscribeToState can be called again afterwards.
     */
    private val disposables = CompositeDisposable()

    override val daysSelectorVisible: Observable<Boolean>
        get() = scheduleState.map(ScheduleState::daysSelectorVisible).distinctUntilChanged()

    override val locationSelectorVisible: Observable<Boolean>
        get() = scheduleState.map(ScheduleState::locationSelectorVisible).distinctUntilChanged()

    override val days: Observable<List<DayItem>>
        get() = scheduleState.map(ScheduleState::dayItems).distinctUntilChanged()

    override val scheduleData: Observable<SessionPositionIndex>
        get() = scheduleState.map(ScheduleState::scheduleData).distinctUntilChanged()

    override val locationItems: Observable<List<LocationItem>>
        get() = scheduleState.map(ScheduleState::locationItems).distinctUntilChanged()

    private fun loadAdvertisements() = advertisements.observeTags(eventId)

    private fun loadAllDaysCount() = sessions.getSessionCountByDay(eventId)

    private fun loadLocationMode() = loadSettings().map {
        // When the schedule component or its settings is absent, the value is false, which selects
        // HALLS mode.
        it.components.schedule()?.settings?.isSingleColumn ?: false
    }.map { isSingle ->
        if (isSingle) LocationMode.SINGLE else LocationMode.HALLS
    }.distinctUntilChanged()

    private fun loadLocationsCount() = locations.getLatestMapId(eventId)

    /**
     * switchMap drops the previous session query whenever the filter flag changes and starts one
     * matching the new flag.
     */
    private fun loadScheduleData() = loadFilterVisibility().switchMap { filtered ->
        Observable.combineLatest(loadSessions(filtered), loadAdvertisements(),
                BiFunction { sessions: List<ScheduleItem.Session>, advertisements: List<ScheduleItem.Advertisement> ->
                    val scheduleDays = (sessions + advertisements).groupedByDay()
                    Data(scheduleDays, scheduleDays.useMonthFormatForDays(), filtered)
                })
    }

    /**
     * True only when filtering is enabled in settings and the second count is positive but smaller
     * than the first. For example, 5 and 2 give true, while 5 and 5 or 5 and 0 give false.
     */
    private fun loadFilterVisibility() = Observable.combineLatest(
            loadSettings().map { it.components.schedule()?.settings?.isFilterEnabled ?: false }.distinctUntilChanged(),
            tags.countSpeakers(eventId),
            tags.countSessionSpeakers(eventId),
            Function3 { filters: Boolean, tagsCount: Long, selectedTagsCount: Long ->
                filters && tagsCount > selectedTagsCount && selectedTagsCount > 0
            }
    ).distinctUntilChanged()

    /**
     * Settings are re-watched each time the stream from observeName emits a new value.
     */
    private fun loadSettings(): Observable<EventSettings> =
            contentInfo.observeName(eventId).switchMap { events.watch(eventId, it) }

    /**
     * Analytics runs only after the favorites Completable completes, and the branch depends on
     * newState. An error from that Completable skips both logging calls.
     */
    override fun setFavorite(session: ScheduleListItem.SessionItem, newState: Boolean): Completable {
        return with(session) { favorites.removeFavorite(eventId, serverId, newState) }
                .doOnComplete {
                    if (newState) analytics.setUserProperty(session.title, "fromSchedule")
                    else analytics.logCustomEvent(session.title, "fromSchedule")
                }
    }

    override fun clear() = disposables.clear()

    /**
     * The preference is written before the trigger fires because the combiner reads the current
     * day from preferences, not from the trigger.
     */
    override fun setDay(day: Date) {
        preferences.setCurrentDay(eventId, day)
        updates.accept(Unit)
    }

    override fun setLocation(location: Long) {
        preferences.setCurrentLocationId(eventId, location)
        updates.accept(Unit)
    }

    override fun subscribeToState() {
        // The combiner runs again whenever any of the five sources emits. The combined result is
        // observed on the io scheduler and fed into scheduleState.
        disposables.add(Observable.combineLatest(
                loadScheduleData(),
                loadLocationMode(),
                loadLocationsCount(),
                loadAllDaysCount(),
                updates.observeOn(Schedulers.io()),
                Function5 { (scheduleDays, useMonthFormat, filtered): Data, locationMode: LocationMode,
                            locationsCount: Long, allDaysCount: Int, _: Unit ->
                    val date = resolveDay(scheduleDays)
                    // If no day equals the resolved date, findDay falls back to the first day in
                    // the list.
                    val day = findDay(scheduleDays, date)
                    val locationItems = distinctLocations(day)
                    val selectedLocationId = resolveSelectedLocation(locationItems)

                    val scheduleItems = buildScheduleItems(day, locationMode, selectedLocationId, locationsCount, filtered)
                    val dayItems = buildDayItems(scheduleDays, date, useMonthFormat)
                    val locItems = buildLocationItems(
                            locations = locationItems,
                            locationMode = locationMode,
                            selectedLocationId = selectedLocationId
                    )
                    // Example: with allDaysCount 3, a single day in the current data and filtering
                    // on, the days selector is shown; with filtering off, it is hidden.
                    val daysVisible = allDaysCount > 1 && (scheduleDays.size > 1 || filtered)
                    // The location selector is shown only in HALLS mode, without filtering, and
                    // when the count is above 1.
                    val locationsVisible = !filtered && locationMode == LocationMode.HALLS && locationsCount > 1

                    ScheduleState(SessionPositionIndex(scheduleItems), dayItems, locItems, daysVisible, locationsVisible)
                }
        ).observeOn(Schedulers.io()).subscribe(scheduleState))
    }

    private fun loadSessions(filtered: Boolean) = if (filtered) {
        // Empty lists are filtered out, so no session query starts until at least one entry is
        // present.
        tags.getSpeakers(eventId).filter(List<*>::isNotEmpty).switchMap { selectedTags ->
            sessions.findSessionsForSpeakers(eventId, deviceIdSource.deviceId, selectedTags.map { it.serverId })
        }
    } else {
        sessions.findSessionsByTitle(eventId, deviceIdSource.deviceId)
    }

    /**
     * Dates are compared with Date.equals, so a match needs identical milliseconds. When the
     * stored day matches no loaded day, a day chosen by pickDate is stored instead, or the first
     * day if pickDate returns null.
     */
    private fun resolveDay(scheduleDays: List<ScheduleDay>): Date {
        val date = Date(preferences.getCurrentDay(eventId))
        if (scheduleDays.isEmpty() || scheduleDays.any { it.day == date }) {
            return date
        } else {
            val dates = scheduleDays.map(ScheduleDay::day)
            val firstSessionDate = pickDate(dates) ?: dates[0]
            preferences.setCurrentDay(eventId, firstSessionDate)
            return firstSessionDate
        }
    }

    /**
     * For each serverId, the first occurrence is kept; the result is then ordered by the position
     * field.
     */
    private fun distinctLocations(day: ScheduleDay) = day.items.flatMap { it.locations }.distinctBy {
        it.serverId
    }.sortedBy { it.position }

    // A location id of -2 stands for all locations
    private fun buildScheduleItems(
            day: ScheduleDay,
            locationMode: LocationMode,
            selectedLocationId: Long,
            locationCount: Long,
            filtered: Boolean
    ) = if (locationMode == LocationMode.SINGLE || selectedLocationId == -2L || filtered) {
        // In single mode, under the all-locations id, or while filtered, every item of the day is
        // rendered in SINGLE mode.
        day.items.toScheduleItems(LocationMode.SINGLE, locationCount) {
            it.visibility == TagVisibility.VISIBLE_IN_SCHEDULE
        }
    } else {
        // Otherwise only items that list the selected location are kept.
        val sessions = day.items.filter { day -> day.locations.any { it.serverId == selectedLocationId } }
        sessions.toScheduleItems(locationMode, locationCount) {
            it.visibility == TagVisibility.VISIBLE_IN_SCHEDULE
        }
    }

    private fun buildLocationItems(
            locations: List<ScheduleLocation>,
            locationMode: LocationMode,
            selectedLocationId: Long
    ) = if (locationMode == LocationMode.SINGLE) {
        emptyList()
    } else {
        // Each location becomes an item, marked selected when its id equals the resolved one.
        val locationItems = locations.map { LocationItem(it.serverId, it.name, it.serverId == selectedLocationId) }
        // The combined entry is prepended only when there are at least two locations. For example,
        // 3 locations yield 4 items, with -2 first.
        if (locationItems.size > 1) {
            val all = context.getString(R.string.schedule_all_locations)
            val allLocationsSelected = selectedLocationId == -2L
            listOf(LocationItem(-2L, all, allLocationsSelected)) + locationItems
        } else {
            locationItems
        }
    }

    private fun findDay(scheduleDays: List<ScheduleDay>, date: Date) = scheduleDays.find { it.day == date }
            ?: scheduleDays[0]

    /**
     * Days without items are skipped. Each remaining day is marked selected when it equals the
     * resolved date, and its third argument is true when more than three days are loaded in total.
     */
    private fun buildDayItems(
            scheduleDays: List<ScheduleDay>,
            date: Date,
            useMonthFormat: Boolean
    ) = scheduleDays.mapNotNull { day ->
        if (day.items.isNotEmpty()) {
            DayItem(day.day, day.day == date, scheduleDays.size > 3, useMonthFormat)
        } else {
            null
        }
    }

    /**
     * The checks run in order. An empty list returns the stored id untouched. With more than one
     * location, a stored -2 stays and a stored -1 is rewritten to -2. An id that appears in the
     * list is kept. For example, stored 7 with locations [3, 5] becomes -2, while stored 7 with
     * [3] becomes 3; both corrections are saved.
     */
    private fun resolveSelectedLocation(locations: List<ScheduleLocation>): Long {
        val locationId = preferences.getCurrentLocationId(eventId)

        return when {
            locations.isEmpty() -> locationId
            locationId == -2L && locations.size > 1 -> -2L
            locationId == -1L && locations.size > 1 -> {
                preferences.setCurrentLocationId(eventId, -2L)
                -2L
            }
            locations.any { it.serverId == locationId } -> locationId
            locations.size > 1 -> {
                preferences.setCurrentLocationId(eventId, -2L)
                -2L
            }
            else -> {
                preferences.setCurrentLocationId(eventId, locations[0].serverId)
                locations[0].serverId
            }
        }
    }

    /**
     * Destructured by position in the combiner, so reordering these fields would silently swap the
     * values bound there.
     */
    private data class Data(
            val scheduleDays: List<ScheduleDay>,
            val useMonthFormat: Boolean,
            val filtered: Boolean
    )

    /**
     * One snapshot per combiner run. The exposed observables compare each projected field with the
     * previous one, so unchanged parts are not re-emitted.
     */
    private data class ScheduleState(
            val scheduleData: SessionPositionIndex,
            val dayItems: List<DayItem>,
            val locationItems: List<LocationItem>,
            val daysSelectorVisible: Boolean,
            val locationSelectorVisible: Boolean
    )
}
