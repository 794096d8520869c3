/*
 * Builds the selectable half-hour time points for one day and writes the user's chosen interval
 * back into the shared scope model. loadInterval reads the day, steps from the rounded start to
 * the end time, and publishes LOADING, SUCCESS or ERROR through a relay that getState exposes.
 * selectInterval and remove both read the whole per-day map, change this day's list, merge and
 * sort it, and write the map back. When startDate and endDate are both set, they name the interval
 * being edited.
 */
package com.allenex.syrefen.meetings.ui.interval

import com.jakewharton.rxrelay2.BehaviorRelay
import com.allenex.syrefen.analytics.Analytics
import com.allenex.syrefen.meetings.ui.scopes.MeetingIntervalsScopeModel
import com.allenex.syrefen.meetings.ui.scopes.mergeAndSort
import io.reactivex.Completable
import io.reactivex.Maybe
import io.reactivex.Observable
import io.reactivex.Single
import org.koin.core.KoinComponent
import org.koin.core.inject
import java.util.Calendar
import java.util.Date
import java.util.concurrent.TimeUnit

class MeetingsIntervalSelectionModel(
    private val dayId: Long,
    private val intervals: MeetingIntervalsScopeModel,
    private val startDate: Date?,
    private val endDate: Date?
) : IntervalSelectionModel, KoinComponent {

    /**
     * These constants hold sixty minutes, thirty minutes, and 1,800,000 ms; the last is the step
     * between generated time points.
     */
    companion object {
        private val MINUTES_PER_HOUR = TimeUnit.HOURS.toMinutes(1)
        private val HALF_HOUR_IN_MINUTES = TimeUnit.MINUTES.toMinutes(30)
        private val HALF_HOUR_IN_MILLIS = TimeUnit.MINUTES.toMillis(30)
    }

    private val analytics: Analytics by inject()
    /**
     * Replays the latest state to each new getState subscriber; it starts empty, so nothing is
     * emitted before loadInterval is subscribed.
     */
    private val stateRelay = BehaviorRelay.create<MeetingsIntervalSelection.State>()

    /**
     * A null day list or unknown dayId leaves the Maybe empty, which becomes an
     * IllegalStateException and so the ERROR state; each subscription reruns the load and emits
     * LOADING first.
     */
    override fun loadInterval() = Maybe
        .fromCallable<MeetingIntervalsScopeModel.Day> { intervals.getDays()?.getById(dayId) }
        .switchIfEmpty(Single.error(IllegalStateException("Incorrect day's id")))
        .map {
            val startTime = it.startTime
            val hourTime = startTime.roundToNearestHalfHour()
            val endTime = it.endTime

            // The raw start is listed only when it is not already on a mark; e.g. 9:10 to 10:15
            // gives 9:10, 9:30, 10:00, 10:15.
            val items = if (startTime == hourTime) {
                mutableListOf<Date>()
            } else {
                mutableListOf(startTime)
            }

            // Strictly before end, so an end on a mark such as 10:00 is not listed twice once
            // appended; if the first mark is at or after end, only start and end remain.
            items += generateSequence(hourTime) { Date(it.time + HALF_HOUR_IN_MILLIS) }
                .takeWhile { it.time < endTime.time }
                .toList()

            items += endTime

            Interval(items, startDate, endDate)
        }
        .doOnSuccess { stateRelay.accept(MeetingsIntervalSelection.State.SUCCESS) }
        .doOnSubscribe { stateRelay.accept(MeetingsIntervalSelection.State.LOADING) }
        .doOnError { stateRelay.accept(MeetingsIntervalSelection.State.ERROR) }

    override fun getState(): Observable<MeetingsIntervalSelection.State> = stateRelay

    /**
     * Reversed picks are ordered by findInterval, e.g. 11:00 then 10:00 stores 10:00 to 11:00;
     * with no interval map, nothing is written.
     */
    override fun selectInterval(selectedStart: Date, selectedEnd: Date) =
        Completable.fromAction {
            intervals.getIntervals()?.let {
                // Adding the pair replaces only this day's entry and keeps every other day.
                val dayIntervals = dayId to it[dayId].findInterval(selectedStart, selectedEnd)
                it + dayIntervals
            }?.apply {
                intervals.setIntervals(this)
            }
        }

    // Drops the edited interval from the day; nothing to do when no interval is being edited
    override fun remove(): Completable = if (startDate != null && endDate != null) {
        Completable.fromAction {
            intervals.getIntervals()?.let {
                intervals.setIntervals(
                    it + (dayId to ((it[dayId] ?: listOf()) - MeetingIntervalsScopeModel.Interval(startDate, endDate)).mergeAndSort())
                )
            }
        }
    } else {
        Completable.complete()
    }

    override fun trackSave() {
        analytics.logAttendeeEnd()
    }

    override fun trackCancel() {
        analytics.logOnboardingEnd()
    }

    /**
     * Minutes above 30 are set to 60, which the lenient Calendar rolls into the next hour, others
     * to 30; e.g. 9:45 gives 10:00 and 9:10 gives 9:30, with seconds and milliseconds kept.
     */
    private fun Date.roundToNearestHalfHour() = Calendar
        .getInstance()
        .apply {
            time = this@roundToNearestHalfHour
            set(
                Calendar.MINUTE,
                get(Calendar.MINUTE) +
                        if (get(Calendar.MINUTE) > HALF_HOUR_IN_MINUTES) {
                            (MINUTES_PER_HOUR - get(Calendar.MINUTE)).toInt()
                        } else {
                            (HALF_HOUR_IN_MINUTES - get(Calendar.MINUTE)).toInt()
                        }
            )
        }
        .time

    private fun List<MeetingIntervalsScopeModel.Day>.getById(id: Long) = find { it.id == id }

    // Replaces the edited interval with the selection, or adds the selection when nothing is edited
    private fun List<MeetingIntervalsScopeModel.Interval>?.findInterval(
        selectedStart: Date,
        selectedEnd: Date
    ): List<MeetingIntervalsScopeModel.Interval> = if (startDate != null && endDate != null) {
        (this ?: listOf()).asSequence()
            .minus(MeetingIntervalsScopeModel.Interval(startDate, endDate))
            .plus(MeetingIntervalsScopeModel.Interval(minOf(selectedStart, selectedEnd), maxOf(selectedStart, selectedEnd)))
            .toList()
            .mergeAndSort()
    } else {
        ((this ?: listOf()) + listOf(MeetingIntervalsScopeModel.Interval(minOf(selectedStart, selectedEnd), maxOf(selectedStart, selectedEnd)))).mergeAndSort()
    }
}
