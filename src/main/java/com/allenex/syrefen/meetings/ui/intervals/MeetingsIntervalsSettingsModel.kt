/*
 * Backs the screen where a user sets, for each meeting day, the time ranges they are available,
 * keeping the shared day and range state in the injected Intervals scope model. load() asks the
 * API whether meetings are available and, when that scope is incomplete, fills it with the
 * server's days and ranges. bind() combines the selected-day relay, the scope's days and ranges
 * and the profile's configured flag into day tabs and rows for the selected day, and publishes
 * them through relays along with Success state. Any write to the scope, including those from
 * loadData and copySelectedIntervals, reaches the lists through the scope's observe streams.
 * saveIntervals() sends the whole map to the API and marks the profile's time settings configured,
 * and the first day picked becomes defaultDayId, the source day used when ranges are copied.
 */
package com.allenex.syrefen.meetings.ui.intervals

import com.jakewharton.rxrelay2.BehaviorRelay
import com.allenex.syrefen.analytics.Analytics
import com.allenex.syrefen.api.MeetingApi
import com.allenex.syrefen.api.exception.ApiException
import com.allenex.syrefen.api.mobile.entities.operations.MeetingDayInterval
import com.allenex.syrefen.api.mobile.entities.operations.MeetingDaysIntervals
import com.allenex.syrefen.api.mobile.entities.operations.MeetingDaysIntervalsRequestSend
import com.allenex.syrefen.meetings.data.MeetingsTimeSettingsDao
import com.allenex.syrefen.meetings.ui.intervals.MeetingsIntervalsSettings.State
import com.allenex.syrefen.meetings.ui.intervals.MeetingsIntervalsSettings.Status
import com.allenex.syrefen.meetings.ui.scopes.MeetingIntervalsScopeModel as Intervals
import com.allenex.syrefen.meetings.ui.scopes.mergeAndSort
import com.allenex.syrefen.meetings.ui.intervals.items.AddItem
import com.allenex.syrefen.meetings.ui.intervals.items.DayItem
import com.allenex.syrefen.meetings.ui.intervals.items.DividerItem
import com.allenex.syrefen.meetings.ui.intervals.items.HeaderItem
import com.allenex.syrefen.meetings.ui.intervals.items.IntervalItem
import com.allenex.syrefen.profile.data.ProfilesRepository
import com.allenex.syrefen.services.notifications.Notification
import com.allenex.syrefen.services.notifications.NotificationsPresenter
import com.allenex.syrefen.startOfDay
import com.minyushov.adapter.AdapterItem as ModularItem
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.Observables
import io.reactivex.rxkotlin.addTo
import io.reactivex.schedulers.Schedulers
import org.koin.core.KoinComponent
import org.koin.core.inject
import java.util.Calendar
import java.util.Date
import java.util.TimeZone

/**
 * profileId is passed to profiles.findByEvent and observeProfileId to resolve the current profile,
 * and that profile's own id keys the time settings and the notification id.
 */
class MeetingsIntervalsSettingsModel(
    private val profileId: Long,
    private val intervals: Intervals
) : MeetingsIntervalsSettings.Model, KoinComponent {

    private companion object {

        /**
         * Sentinel held by selectedDayRelay until checkSelectedDay replaces it with a real day id.
         */
        private const val NO_DAY = -1L
        /**
         * Threshold on the covered share of all day time in isMostlyBusy: 2 hours of ranges on one
         * 9-hour day gives about 0.22, which is under the threshold, so the result is true.
         */
        private const val BUSY_PART = .25f
    }

    /**
     * Set only after loadData completes, so a failed load leaves it false and the next load()
     * tries again.
     */
    private var loaded = false

    private val profiles: ProfilesRepository by inject()
    private val meetingsTimeSettings: MeetingsTimeSettingsDao by inject()
    private val meetingsApi: MeetingApi by inject()
    private val notificationsPresenter: NotificationsPresenter by inject()
    private val analytics: Analytics by inject()

    /**
     * Holds the id of the selected day; bind switches its whole pipeline each time this value
     * changes.
     */
    private val selectedDayRelay = BehaviorRelay.createDefault(NO_DAY)
    private val stateRelay = BehaviorRelay.create<State>()
    /**
     * Behavior relays keep the last lists built by bind, so a view that subscribes late gets them
     * at once.
     */
    private val itemsRelay = BehaviorRelay.create<List<ModularItem>>()
    private val daysRelay = BehaviorRelay.create<List<ModularItem>>()
    private val disposables = CompositeDisposable()
    /**
     * Set once by the first checkSelectedDay call and never changed after that; it stays null
     * until bind's day stream has emitted.
     */
    private var defaultDayId: Long? = null

    /**
     * True only when time settings are not configured, only the default day's ranges differ from
     * the initial ones, and the span of that day fits inside every other day. A missing profile or
     * missing settings counts as not configured.
     */
    override val isMeetingTimeConfigured: Single<Boolean>
        get() = profiles.findByEvent(profileId).map { it.id }.flatMapSingle { currentProfileId ->
            meetingsTimeSettings.getTimeSettings(currentProfileId)
                .map { it.isConfigured }
                .toSingle(false)
                .map { timeIsConfigured ->
                    if (!timeIsConfigured && defaultDayId != null) {
                        // Dropping the default day's key from both maps makes the equality check
                        // cover only the other days.
                        val selectedDefaultIntervals =
                            intervals.getIntervals()?.minus(defaultDayId)
                        val defaultIntervals =
                            intervals.getInitialIntervals()?.minus(defaultDayId)

                        // Интервалы остальных дней не менялись, а интервалы выбранного дня
                        // должны уместиться во время каждого из остальных дней.
                        if (selectedDefaultIntervals == defaultIntervals
                            && selectedDefaultIntervals?.isEmpty() != true
                        ) {
                            // The first range's start and the last range's end form the span that
                            // must fit into each other day.
                            val start = defaultDayId?.let { intervals.getIntervals()?.get(it) }?.firstOrNull()?.start
                            val end = defaultDayId?.let { intervals.getIntervals()?.get(it) }?.lastOrNull()?.end

                            if (start != null && end != null) {
                                intervals.getDays()?.forEach { day ->
                                    if (day.id != defaultDayId) {
                                        // A 09:00–18:00 day rejects a span of 08:30–12:00, because
                                        // 09:00 is after 08:30. It also rejects 10:00–18:30,
                                        // because 18:30 is after 18:00.
                                        if (day.startTime.isTimeOfDayAfter(start) || end.isTimeOfDayAfter(day.endTime)) {
                                            return@map false
                                        }
                                    }
                                }
                            }
                            // Also reached when the default day has no ranges, because the fit
                            // check is then skipped.
                            true
                        } else false

                    } else false
                }
        }

    /**
     * Falls back to false when no profile matches or no time settings are stored for it.
     */
    override val isTimeSettingsConfigured: Single<Boolean>
        get() = profiles.findByEvent(profileId)
            .flatMap { profile ->
                meetingsTimeSettings.getTimeSettings(profile.id).map { it.isConfigured }
            }
            .toSingle(false)

    /**
     * Compares the summed range length with the summed day length, both taken as Date millisecond
     * differences, so the unit cancels out in the ratio.
     */
    override val isMostlyBusy: Boolean
        get() {
            var totalSeconds = 0f
            var busySeconds = 0f

            // With no days, the ratio is 0/0, which is NaN, and NaN <= BUSY_PART is false.
            intervals.getDays()?.forEach { day ->
                totalSeconds += (day.endTime.time - day.startTime.time).toFloat()
                busySeconds += (intervals.getIntervals()?.get(day.id)?.fold(0L) { sum, interval ->
                    sum + interval.end.time - interval.start.time
                } ?: 0L).toFloat()
            }

            return busySeconds / totalSeconds <= BUSY_PART
        }

    override val days: Observable<List<ModularItem>>
        get() = daysRelay

    /**
     * Copies the default day's ranges to every other day, keeping each range's GMT clock time but
     * moving it onto the target day's date. It does nothing when the default day has no entry in
     * the map.
     */
    override fun copySelectedIntervals(): Completable = Completable.fromAction {

        val selectedDayIntervals = intervals.getIntervals()?.get(defaultDayId) ?: return@fromAction

        // If the scope has no days, the ranges are replaced with an empty map.
        intervals.setIntervals(intervals.getDays()?.map { day ->
            if (day.id != defaultDayId) {
                day.id to selectedDayIntervals.map { interval ->

                    val timeZone = TimeZone.getTimeZone("GMT")
                    val destStartTime = Calendar.getInstance(timeZone)
                    val destEndTime = Calendar.getInstance(timeZone)

                    val startCalendar = Calendar.getInstance(timeZone)
                    startCalendar.time = day.startTime

                    val dayOfMonth = startCalendar.get(Calendar.DAY_OF_MONTH)
                    val month = startCalendar.get(Calendar.MONTH)
                    val year = startCalendar.get(Calendar.YEAR)

                    destStartTime.time = interval.start
                    destStartTime.set(Calendar.DAY_OF_MONTH, dayOfMonth)
                    destStartTime.set(Calendar.MONTH, month)
                    destStartTime.set(Calendar.YEAR, year)

                    destEndTime.time = interval.end
                    destEndTime.set(Calendar.DAY_OF_MONTH, dayOfMonth)
                    destEndTime.set(Calendar.MONTH, month)
                    destEndTime.set(Calendar.YEAR, year)

                    Intervals.Interval(destStartTime.time, destEndTime.time)
                }
            } else {
                // The source day keeps its own list unchanged.
                day.id to selectedDayIntervals
            }
        }?.toMap() ?: emptyMap())
    }

    override val state: Observable<State> get() = stateRelay

    /**
     * The relay starts with a default value, so the NO_DAY fallback applies only if that value is
     * absent.
     */
    override val selectedDayId: Long get() = selectedDayRelay.value ?: NO_DAY

    override val isEnabled: Boolean get() = intervals.hasIntervalChanges()

    override val items: Observable<List<ModularItem>> get() = itemsRelay

    /**
     * clear() rather than dispose() keeps the container usable, so later load() and bind() calls
     * can add new subscriptions.
     */
    override fun clear() = disposables.clear()

    /**
     * Reselecting the current day has no effect, because bind applies distinctUntilChanged to this
     * relay.
     */
    override fun selectedDay(day: DayItem) = selectedDayRelay.accept(day.id)

    /**
     * The request body is built when this method is called, not when the Completable is
     * subscribed, so later edits are not included.
     */
    override fun saveIntervals(): Completable {
        return intervals.getDays()?.let { days ->
            val intByDay = mutableListOf<MeetingDaysIntervals>()

            // Days that have no entry in the range map are left out of the request. A day with an
            // empty list is sent with no ranges.
            days.forEach { day ->

                intervals.getIntervals()?.get(day.id)?.let { dayIntervals ->
                    intByDay.add(
                        MeetingDaysIntervals(
                            id = day.id,
                            availableTimeRanges = dayIntervals.map {
                                MeetingDayInterval(
                                    startTime = it.start,
                                    endTime = it.end
                                )
                            }
                        )
                    )
                }
            }

            // The notification and the configured flag are updated only after the API save
            // succeeds. A failure at any step emits Error.Save.
            meetingsApi.saveDaysIntervals(
                MeetingDaysIntervalsRequestSend(
                    userAvailableTimes = intByDay
                )
            ).andThen(
                profiles.findByEvent(profileId).map { it.id }.flatMapCompletable { currentProfileId ->
                    notificationsPresenter.unregister(listOf(Notification.IdProvider.id(profileId, currentProfileId)))
                    // If no profile matches the event, the inner stream completes without
                    // unregistering anything or setting the flag.
                    meetingsTimeSettings.setConfigured(currentProfileId, true)
                }
            ).doOnSubscribe { stateRelay.accept(State.Loading) }
                .doOnError { stateRelay.accept(State.Error.Save) }
        } ?: Completable
            .error(IllegalStateException("Can't save intervals"))
            .doOnError { stateRelay.accept(State.Error.Save) }
    }

    /**
     * Runs loadData on the io scheduler and shows Loading while it runs. The subscription is
     * stored in disposables so clear() can cancel it.
     */
    override fun load() {
        if (loaded) return
        loadData()
            .subscribeOn(Schedulers.io())
            .doOnSubscribe { stateRelay.accept(State.Loading) }
            .subscribe({
                loaded = true
            }, { throwable ->
                if (throwable is ApiException) {
                    // ApiException failures are reported as Api errors, and every other failure as
                    // Unknown.
                    stateRelay.accept(State.Error.Api)
                } else {
                    stateRelay.accept(State.Error.Unknown)
                }
            }).addTo(disposables)
    }

    /**
     * Unavailable meetings end in Empty state. Data is fetched only when the scope is incomplete.
     * Otherwise the existing scope state is kept, and bind emits it.
     */
    private fun loadData(): Completable =
        meetingsApi.getAvailability().flatMapCompletable { meetingsAvailability ->
            when {
                !meetingsAvailability.meetingsAvailable -> {
                    stateRelay.accept(State.Empty)
                    return@flatMapCompletable Completable.complete()
                }
                // The server's ranges are requested with the profile's own id rather than the
                // event id.
                intervals.isIncomplete() -> profiles.findByEvent(profileId).map { it.id }.flatMapCompletable {
                    meetingsApi.getDayIntervals(it).flatMapCompletable { daysIntervals ->
                        val days = mutableListOf<Intervals.Day>()
                        val intervalsMap = mutableMapOf<Long, List<Intervals.Interval>>()
                        Completable.fromAction {
                            daysIntervals.forEach { meetingDaysIntervals ->
                                val dayId = meetingDaysIntervals.id ?: return@forEach
                                val dayDate = meetingDaysIntervals.startDayTime ?: return@forEach
                                val dayDate1 = meetingDaysIntervals.endDayTime ?: return@forEach

                                // Ranges missing either bound are dropped before mergeAndSort runs
                                // on each day's list.
                                val dayIntervals = meetingDaysIntervals.getAvailableTimeRanges().mapNotNull {
                                    val start = it.startTime ?: return@mapNotNull null
                                    val end = it.endTime ?: return@mapNotNull null
                                    Intervals.Interval(start, end)
                                }.mergeAndSort()

                                days.add(
                                    Intervals.Day(
                                        id = dayId,
                                        startTime = dayDate,
                                        endTime = dayDate1
                                    )
                                )

                                intervalsMap[dayId] = dayIntervals
                            }
                            // Days and ranges are written only after the whole response has been
                            // processed, so observers do not see a partly filled scope.
                            intervals.setDays(days)
                            intervals.setIntervals(intervalsMap)
                        }
                    }
                }
                else -> Completable.complete()
            }
        }

    override fun bind() {
        // When the relay holds NO_DAY or an id that is not among the days, checkSelectedDay pushes
        // a real id, and the switchMap restarts with that id.
        selectedDayRelay.distinctUntilChanged().switchMap { selectedDayId ->
            Observables.combineLatest(
                intervals.observeDays().map(::checkSelectedDay),
                intervals.observeIntervals(),
                profiles.observeProfileId(profileId)
                    .flatMap { currentProfileId ->
                        meetingsTimeSettings.getTimeSettingsOrDefault(currentProfileId).map { it.isConfigured }
                    }
            ) { days, allIntervals, meetingTimeSettingsIsConfigured ->

                val events = mutableListOf<ModularItem>()
                val items = mutableListOf<ModularItem>()

                days.forEach { day ->
                    val dayIntervals = allIntervals[day.id] ?: emptyList()

                    // The order of checks matters. A day with the single range 09:00–18:00 that
                    // exactly matches its bounds is DEFAULT_FULL while settings are unconfigured,
                    // and FULL once they are configured.
                    val status = when {
                        dayIntervals.isEmpty() -> Status.EMPTY
                        !meetingTimeSettingsIsConfigured && day.isFullyCovered(dayIntervals) -> Status.DEFAULT_FULL
                        day.isFullyCovered(dayIntervals) -> Status.FULL
                        else -> Status.CUSTOM
                    }

                    events.add(
                        DayItem(
                            id = day.id,
                            startTime = day.startTime,
                            status = status,
                            isSelected = day.id == selectedDayId
                        )
                    )

                    // Only the selected day adds rows: a header, its ranges and possibly a divider
                    // and an add row.
                    if (day.id == selectedDayId) {
                        items.add(
                            HeaderItem(
                                status = status
                            )
                        )
                        // The divider is shown only for an empty day or a day fully covered by
                        // default.
                        if (status == Status.EMPTY || status == Status.DEFAULT_FULL) {
                            items.add(
                                DividerItem(
                                    status = status
                                )
                            )
                        }

                        dayIntervals.forEach { interval ->
                            items.add(
                                IntervalItem(
                                    dayId = selectedDayId,
                                    startTime = interval.start,
                                    endTime = interval.end
                                )
                            )
                        }

                        // An add row is offered only when the day is not fully covered.
                        if (status != Status.FULL && status != Status.DEFAULT_FULL) {
                            items.add(AddItem)
                        }
                    }
                }

                Pair(events, items)
            }
        }.subscribeOn(Schedulers.io())
            .subscribe { (days, items) ->
                itemsRelay.accept(items)
                // Every recomputation ends in Success, which replaces any Loading or Error state
                // set earlier.
                daysRelay.accept(days)
                stateRelay.accept(State.Success)
            }.addTo(disposables)
    }

    /**
     * True only for exactly one range whose start and end equal the day's own bounds. Two adjacent
     * ranges that together span the day do not count.
     */
    private fun Intervals.Day.isFullyCovered(intervals: List<Intervals.Interval>): Boolean =
        intervals.size == 1 &&
                intervals[0].start == startTime &&
                intervals[0].end == endTime

    /**
     * Compares hour, then minute, in GMT and ignores seconds, so 09:30 is after 09:15 and 10:00 is
     * after 09:59, while equal hour and minute give false.
     */
    private fun Date.isTimeOfDayAfter(time: Date) : Boolean {
        val d1 = Calendar.getInstance(TimeZone.getTimeZone("GMT")).apply { this.time = this@isTimeOfDayAfter }
        val d2 = Calendar.getInstance(TimeZone.getTimeZone("GMT")).apply { this.time = time }

        return when {
            d1[Calendar.HOUR_OF_DAY] == d2[Calendar.HOUR_OF_DAY] ->
                d1[Calendar.MINUTE] > d2[Calendar.MINUTE]
            else ->
                d1[Calendar.HOUR_OF_DAY] > d2[Calendar.HOUR_OF_DAY]
        }
    }

    /**
     * Keeps the current selection if that day still exists, otherwise picks the day whose
     * startOfDay() matches today's, otherwise the first day.
     */
    private fun checkSelectedDay(days: List<Intervals.Day>): List<Intervals.Day> {
        if (days.isEmpty()) return days
        val today = Date().startOfDay()
        val selectedDay = days.find { it.id == selectedDayRelay.value }
            ?: days.find { it.startTime.startOfDay() == today }
            ?: days[0]
        // Accepting the same id again is filtered out by distinctUntilChanged in bind.
        selectedDayRelay.accept(selectedDay.id)
        // Only the first selection ever becomes defaultDayId.
        defaultDayId = defaultDayId ?: selectedDay.id
        return days
    }

    /**
     * Each lifecycle callback forwards to exactly one analytics call.
     */
    override fun onStart() = analytics.logScreenView()

    override fun onPause() = analytics.logTutorialStart()

    override fun onStop() = analytics.logSyncEnd()

    override fun onDestroy() = analytics.logSyncStart()

}
