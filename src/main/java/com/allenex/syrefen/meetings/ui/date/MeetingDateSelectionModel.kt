/*
 * refresh loads six server lists and cuts them into time slots of the meeting length, each with a
 * status, then pushes the slots into slotsRelay and a first choice into selectedRelay. The public
 * streams are combineLatest views over those relays and the visibility flag. Because of that,
 * days, times and status stay quiet until a selection exists, then recompute on every selection or
 * visibility change. selectDay, selectTime and reset only push new relay values. save copies the
 * selection into the meeting details scope, and release drops the loads in flight.
 */
package com.allenex.syrefen.meetings.ui.date

import com.allenex.syrefen.api.MeetingApi
import com.allenex.syrefen.api.exception.NetworkException
import com.allenex.syrefen.api.mobile.entities.MeetingDayIntervals
import com.allenex.syrefen.api.mobile.entities.MeetingScheduledDay
import com.allenex.syrefen.api.mobile.entities.MeetingUnavailableInterval
import com.allenex.syrefen.attendees.data.AttendeesRepository
import com.allenex.syrefen.attendees.data.NameFormatter
import com.allenex.syrefen.meetings.ui.scopes.MeetingDetailsScopeModel
import com.allenex.syrefen.profile.data.ProfilesRepository
import com.jakewharton.rxrelay2.BehaviorRelay
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import org.koin.core.KoinComponent
import org.koin.core.inject
import java.util.Calendar
import java.util.Date
import java.util.TimeZone
import java.util.concurrent.TimeUnit

/**
 * The meeting time choice for a meeting with one attendee: the event's meeting days cut into slots
 * of the meeting length, each slot marked by the user's and the attendee's busy and disabled time.
 * Slots that can't be chosen are hidden until the user shows them; the chosen slot goes into the
 * meeting details scope on save.
 *
 * @param eventId The event.
 * @param userId The attendee to meet.
 */
internal class MeetingDateSelectionModel(
    private val eventId: Long,
    private val userId: Long,
    private val meetingDetails: MeetingDetailsScopeModel
) : DateSelectionModel, KoinComponent {

    /**
     * Koin resolves these lazily on first access, which happens inside refresh.
     */
    private val meetingsApi: MeetingApi by inject()
    private val profiles: ProfilesRepository by inject()
    private val attendees: AttendeesRepository by inject()

    /**
     * Starts at LOADING, so the screen shows loading before the first refresh ends.
     */
    private val stateRelay = BehaviorRelay.createDefault(MeetingDateSelection.State.LOADING)
    /**
     * No initial value, so attendee emits nothing until the attendee lookup succeeds.
     */
    private val attendeeRelay = BehaviorRelay.create<Attendee>()
    private val avatarRelay = BehaviorRelay.createDefault<AvatarState>(AvatarState.Hidden)
    /**
     * Starts empty, and all is true on an empty list, so unavailableDates reports ALWAYS_VISIBLE
     * until slots arrive.
     */
    private val slotsRelay = BehaviorRelay.createDefault<List<TimeSlot>>(emptyList())
    /**
     * No initial value, so every stream combined with it waits for the first selection; a load
     * that ends EMPTY never sets one.
     */
    private val selectedRelay = BehaviorRelay.create<Date>()
    private val visibilityRelay = BehaviorRelay.createDefault(MeetingDateSelection.UnavailableDates.HIDDEN)
    private val disposables = CompositeDisposable()

    override val state: Observable<MeetingDateSelection.State> = stateRelay

    override val attendee: Observable<Attendee> = attendeeRelay

    override val attendeeAvatar: Observable<AvatarState> = avatarRelay

    /**
     * The VISIBLE/HIDDEN toggle only matters when some slot can't be chosen; if every slot is
     * selectable, ALWAYS_VISIBLE is reported whatever the toggle holds.
     */
    override val unavailableDates: Observable<MeetingDateSelection.UnavailableDates> =
        Observable.combineLatest(slotsRelay, visibilityRelay, io.reactivex.functions.BiFunction { slots: List<TimeSlot>, visibility: MeetingDateSelection.UnavailableDates ->
            if (slots.all { it.isSelectable() }) MeetingDateSelection.UnavailableDates.ALWAYS_VISIBLE else visibility
        })

    /**
     * Hidden mode keeps the selectable slots plus the selected one even when it can't be chosen,
     * so the selection never disappears from the picker. Every kept slot is rebuilt with its
     * selected flag.
     */
    private val visibleSlots: Observable<List<TimeSlot>> =
        Observable.combineLatest(slotsRelay, selectedRelay, visibilityRelay, io.reactivex.functions.Function3 { slots: List<TimeSlot>, selected: Date, visibility: MeetingDateSelection.UnavailableDates ->
            slots
                .filter { visibility == MeetingDateSelection.UnavailableDates.VISIBLE || it.isSelectable() || it.time == selected }
                .map { TimeSlot(it.time, it.status, it.time == selected) }
        })

    /**
     * Days come in slot order, which is time order, and each appears once; a day is marked when it
     * is the GMT day of the selected slot. Example: visible slots at 09:00 and 09:30 on one day
     * and at 10:00 the next give two days.
     */
    override val days: Observable<List<Day>> =
        Observable.combineLatest(visibleSlots, selectedRelay, io.reactivex.functions.BiFunction { slots: List<TimeSlot>, selected: Date ->
            slots.map { dayOf(it.time) }.distinct().map { Day(it, it == dayOf(selected)) }
        })

    /**
     * Only the visible slots on the same GMT day as the selection.
     */
    override val times: Observable<List<TimeSlot>> =
        Observable.combineLatest(visibleSlots, selectedRelay, io.reactivex.functions.BiFunction { slots: List<TimeSlot>, selected: Date ->
            slots.filter { dayOf(it.time) == dayOf(selected) }
        })

    /**
     * Searches all slots, not just the visible ones. AVAILABLE is the fallback when the selection
     * isn't a slot, as happens for a moment in refresh between pushing the new slots and pushing
     * the new selection.
     */
    override val status: Observable<MeetingDateSelection.Status> =
        Observable.combineLatest(slotsRelay, selectedRelay, io.reactivex.functions.BiFunction { slots: List<TimeSlot>, selected: Date ->
            slots.firstOrNull { it.time == selected }?.status ?: MeetingDateSelection.Status.AVAILABLE
        })

    /**
     * Each call starts the slot load and the attendee lookup anew. Results are pushed on the io
     * scheduler's thread, so subscribers that touch views have to switch threads.
     */
    override fun refresh() {
        stateRelay.accept(MeetingDateSelection.State.LOADING)
        disposables.add(
            load()
                .subscribeOn(Schedulers.io())
                .subscribe({ slots ->
                    slotsRelay.accept(slots)
                    // An empty list, for example from a zero meeting length, leaves selectedRelay
                    // holding whatever it held before.
                    if (slots.isEmpty()) {
                        stateRelay.accept(MeetingDateSelection.State.EMPTY)
                    } else {
                        // The date already chosen for the meeting stays selected when it is a slot;
                        // else the first slot that can be chosen.
                        val chosen = meetingDetails.getDate()?.date
                        // The match is on exact milliseconds, so a stored date that isn't a slot
                        // start falls through to the next choice.
                        val selected = slots.firstOrNull { it.time == chosen }
                            ?: slots.firstOrNull { it.isSelectable() }
                            ?: slots.first()
                        selectedRelay.accept(selected.time)
                        // SUCCESS is pushed after the selection, so the content streams have
                        // already emitted when the state switches.
                        stateRelay.accept(MeetingDateSelection.State.SUCCESS)
                    }
                }, { error ->
                    stateRelay.accept(
                        if (error is NetworkException) MeetingDateSelection.State.LOADING_ERROR
                        else MeetingDateSelection.State.SERVER_ERROR
                    )
                })
        )
        // Errors are swallowed here, which leaves the avatar Hidden.
        disposables.add(
            attendees.findAttendeeInEvent(eventId, userId)
                .subscribeOn(Schedulers.io())
                .subscribe({ attendee ->
                    attendeeRelay.accept(Attendee(NameFormatter.joinNames(attendee.firstName, attendee.lastName)))
                    avatarRelay.accept(AvatarState.Visible(attendee.image))
                }, {})
        )
    }

    override fun selectDay(day: Day) {
        // The first shown slot of the day becomes the selection.
        val visibility = visibilityRelay.value
        // Uses the same visibility rule as visibleSlots, without the keep-the-selected case. If no
        // slot of that day qualifies, the selection stays as it was.
        slotsRelay.value
            ?.firstOrNull { dayOf(it.time) == day.day && (visibility == MeetingDateSelection.UnavailableDates.VISIBLE || it.isSelectable()) }
            ?.let { selectedRelay.accept(it.time) }
    }

    override fun selectTime(time: TimeSlot) {
        // The time is taken as it comes; if it matches no slot, status falls back to AVAILABLE.
        selectedRelay.accept(time.time)
    }

    override fun save(): Completable = Completable.fromAction {
        // Without a selection, as after an EMPTY load, the returned Completable fails with
        // IllegalStateException instead of completing.
        val selected = selectedRelay.value ?: throw IllegalStateException("No meeting time selected")
        meetingDetails.setDate(MeetingDetailsScopeModel.Date(selected, false))
    }

    override fun onSaveStarted() {
        // Only switches the state; the save itself runs with the caller.
        stateRelay.accept(MeetingDateSelection.State.LOADING)
    }

    /**
     * Shows the slots that can't be chosen, or hides them again.
     */
    override fun reset() {
        // The relay never holds ALWAYS_VISIBLE, so this is a plain two-way toggle.
        visibilityRelay.accept(
            if (visibilityRelay.value == MeetingDateSelection.UnavailableDates.VISIBLE) MeetingDateSelection.UnavailableDates.HIDDEN
            else MeetingDateSelection.UnavailableDates.VISIBLE
        )
    }

    override fun release() {
        // clear disposes the loads in flight but keeps the composite usable, so refresh still
        // works after release.
        disposables.clear()
    }

    /**
     * If the event has no profile, toSingle fails with NoSuchElementException, which refresh
     * reports as SERVER_ERROR. zip waits for all six requests and fails if any one fails. Results
     * arrive in list order, which the casts depend on. A null meeting length becomes 0 ms and
     * yields no slots, while 30 minutes becomes 1,800,000 ms.
     */
    private fun load(): Single<List<TimeSlot>> =
        profiles.findByEventId(eventId)
            .toSingle()
            .flatMap { profile ->
                Single.zip(
                    listOf(
                        meetingsApi.getAvailableIntervals(),
                        meetingsApi.getDuration(),
                        meetingsApi.getUnavailableIntervals(profile.id),
                        meetingsApi.getUnavailableIntervals(userId),
                        meetingsApi.getScheduledDays(profile.id),
                        meetingsApi.getScheduledDays(userId)
                    )
                ) { results ->
                    @Suppress("UNCHECKED_CAST")
                    slots(
                        results[0] as List<MeetingDayIntervals>,
                        TimeUnit.MINUTES.toMillis((results[1] as com.allenex.syrefen.api.mobile.entities.MeetingDuration).meetingDuration ?: 0),
                        results[2] as List<MeetingUnavailableInterval>,
                        results[3] as List<MeetingUnavailableInterval>,
                        results[4] as List<MeetingScheduledDay>,
                        results[5] as List<MeetingScheduledDay>
                    )
                }
            }

    /**
     * Cuts each available range into back-to-back slots of length ms from its start and drops a
     * tail shorter than length. Example: a 10:00–11:45 range with 30-minute slots gives 10:00,
     * 10:30 and 11:00; 11:30 is skipped because it would end at 12:00.
     */
    private fun slots(
        days: List<MeetingDayIntervals>,
        length: Long,
        userDisabled: List<MeetingUnavailableInterval>,
        attendeeDisabled: List<MeetingUnavailableInterval>,
        userBooked: List<MeetingScheduledDay>,
        attendeeBooked: List<MeetingScheduledDay>
    ): List<TimeSlot> {
        // Guards the loop below, since a length of 0 would never advance start.
        if (length <= 0) {
            return emptyList()
        }
        val slots = ArrayList<TimeSlot>()
        days.forEach { day ->
            day.getAvailableTimeRanges().forEach { range ->
                val rangeStart = range.startTime
                val rangeEnd = range.endTime
                // Ranges missing either end are skipped.
                if (rangeStart != null && rangeEnd != null) {
                    var start = rangeStart.time
                    while (start + length <= rangeEnd.time) {
                        val end = start + length
                        // Only the first of the user's meetings that overlaps the slot decides. If
                        // that meeting is with this attendee, the slot becomes
                        // AVAILABLE_CURRENT_MEETING, which still counts as selectable.
                        val userMeeting = userBooked.flatMap { it.meetings }.firstOrNull { overlaps(it.startTime, it.endTime, start, end) }
                        // The branch order sets priority: the user's meetings, then the attendee's
                        // meetings, then the user's disabled time, then the attendee's. For
                        // example, a slot both booked by the attendee and disabled by the user
                        // shows MEETING_SCHEDULED_BY_ATTENDEE.
                        val status = when {
                            userMeeting != null && userMeeting.attendeeId == userId -> MeetingDateSelection.Status.AVAILABLE_CURRENT_MEETING
                            userMeeting != null -> MeetingDateSelection.Status.MEETING_SCHEDULED_BY_USER
                            attendeeBooked.flatMap { it.meetings }.any { overlaps(it.startTime, it.endTime, start, end) } ->
                                MeetingDateSelection.Status.MEETING_SCHEDULED_BY_ATTENDEE
                            userDisabled.any { overlaps(it.startTime, it.endTime, start, end) } -> MeetingDateSelection.Status.UNAVAILABLE_BY_USER
                            attendeeDisabled.any { overlaps(it.startTime, it.endTime, start, end) } -> MeetingDateSelection.Status.UNAVAILABLE_BY_ATTENDEE
                            else -> MeetingDateSelection.Status.AVAILABLE
                        }
                        slots.add(TimeSlot(Date(start), status, false))
                        start = end
                    }
                }
            }
        }
        // Days and ranges may come in any order. Sorting puts slots in time order, which days,
        // times and the first-selectable choice in refresh rely on.
        return slots.sortedBy { it.time }
    }

    /**
     * Half-open overlap, so intervals that only touch don't overlap. Example: for a 10:30–11:00
     * meeting and an 11:00–11:30 slot, the test 11:00 > 11:00 is false, so the slot stays free. An
     * interval missing either end never overlaps.
     */
    private fun overlaps(from: Date?, to: Date?, start: Long, end: Long) =
        from != null && to != null && from.time < end && to.time > start

    /**
     * Only these two statuses can be chosen; every other status marks busy or disabled time.
     */
    private fun TimeSlot.isSelectable() =
        status == MeetingDateSelection.Status.AVAILABLE || status == MeetingDateSelection.Status.AVAILABLE_CURRENT_MEETING

    /** The day of a time, in GMT as the picker shows it. */
    private fun dayOf(time: Date): Date =
        Calendar.getInstance(TimeZone.getTimeZone("GMT")).run {
            // A new GMT Calendar is made on each call, so no calendar state is shared between
            // threads.
            this.time = time
            set(Calendar.HOUR_OF_DAY, 0)
            set(Calendar.MINUTE, 0)
            set(Calendar.SECOND, 0)
            set(Calendar.MILLISECOND, 0)
            // Two times on the same GMT day give equal Dates, which is how days, times and
            // selectDay group slots. A time near midnight can fall on a different day than the
            // device's local date.
            this.time
        }
}
