/*
 * Drives the meeting section of one attendee's details screen for one event, using repositories,
 * the meeting API, notifications and analytics resolved through Koin. Read methods expose streams:
 * the current profile's first meeting with this attendee as a display state, the attendee's joined
 * name, and whether meeting time settings are configured. Actions first resolve the event's
 * profile, then act on stored meetings. Declining cancels the pending meeting on the server and
 * saves a cancelled local copy. Confirming deletes stored meetings and unregisters linked
 * notifications. Only declineMeeting writes to the summary relay that observeSummaries exposes.
 */
package com.allenex.syrefen.attendees.ui.details.meetings

import com.jakewharton.rxrelay2.BehaviorRelay
import com.allenex.syrefen.analytics.Analytics
import com.allenex.syrefen.api.MeetingApi
import com.allenex.syrefen.api.exception.ApiException
import com.allenex.syrefen.api.exception.MeetingsException
import com.allenex.syrefen.api.exception.NetworkException
import com.allenex.syrefen.api.exception.toMeetingsException
import com.allenex.syrefen.attendees.data.Attendee2
import com.allenex.syrefen.attendees.data.AttendeesRepository
import com.allenex.syrefen.attendees.data.joinNames
import com.allenex.syrefen.auth.data.AuthTokensRepository
import com.allenex.syrefen.meetings.data.Meeting
import com.allenex.syrefen.meetings.data.MeetingRepository
import com.allenex.syrefen.profile.data.ProfilesRepository
import com.allenex.syrefen.services.notifications.NotificationsPresenter
import com.allenex.syrefen.services.notifications.data.NotificationsRepository
import io.reactivex.Completable
import io.reactivex.Maybe
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import org.koin.core.KoinComponent
import org.koin.core.inject

class AttendeeMeetingModel(
    private val eventId: Long,
    private val attendeeId: Long
) : MeetingPresenter, KoinComponent {

    private val profiles by inject<ProfilesRepository>()
    private val attendees by inject<AttendeesRepository>()
    private val meetings by inject<MeetingRepository>()
    private val meetingsApi by inject<MeetingApi>()
    private val tokens by inject<AuthTokensRepository>()
    private val notifications by inject<NotificationsRepository>()
    private val analytics by inject<Analytics>()
    private val notificationPresenter by inject<NotificationsPresenter>()

    /**
     * A BehaviorRelay replays its latest value, so a new subscriber sees Default until
     * declineMeeting pushes Loading, an error or Default. Relays never terminate, so failures are
     * stored as summary values rather than ending the stream.
     */
    private val state = BehaviorRelay.createDefault<MeetingSummary>(MeetingSummary.Default)

    override fun observeSummaries(): Observable<MeetingSummary> {
        return state
    }

    override fun observeWaiting(): Single<Boolean> {
        return tokens.hasCredentials(eventId)
    }

    override fun observeAttendees(): Observable<Attendee2> =
        attendees.observeAttendee(attendeeId, eventId)

    /**
     * Emits nothing, rather than failing, when the attendee is not found in the event; the lookup
     * runs on the IO scheduler.
     */
    override fun observeSubject(): Maybe<String> =
        attendees
            .findAttendeeInEvent(eventId, attendeeId)
            .map { joinNames(it.firstName, it.lastName) }
            .subscribeOn(Schedulers.io())

    /**
     * The name is looked up and handed to analytics; the returned subscription is not stored, so
     * nothing here can cancel it.
     */
    override fun reload() {
        observeSubject().subscribe { analytics.logDownloadError(it) }
    }

    /**
     * switchMap drops the meeting query for an earlier profile id as soon as a new one arrives, so
     * the state follows the latest profile. Only the first meeting in each emitted list is shown;
     * an empty list becomes MeetingState.Empty.
     */
    override fun observeState(): Observable<MeetingState> =
        profiles
            .observeProfileId(eventId)
            .switchMap { profile ->
                meetings
                    .getMeetingsForEvent(profile, attendeeId)
                    .map { meetings -> meetings.firstOrNull()?.toMeetingState() ?: MeetingState.Empty }
            }

    /**
     * findByEvent is a Maybe here, so with no profile for the event this completes without
     * deleting anything. Otherwise the notification lookup runs only after the deletion completes.
     * It uses a key built from the attendee id, so attendee 42 gives
     * "MeetingNotificationComponentId42", and whatever the lookup emits is passed to unregister.
     */
    override fun confirmMeeting(): Completable {
        return profiles
            .findByEvent(eventId)
            .flatMapCompletable { profile ->
                meetings
                    .deleteMeetings(eventId = attendeeId, profileId = profile.id)
                    .andThen(notifications.findIdsByComponent("MeetingNotificationComponentId$attendeeId"))
                    .flatMapCompletable {
                        Completable.fromAction { notificationPresenter.unregister(it) }
                    }
            }
    }

    override fun showOptions() {
        observeSubject().subscribe { analytics.logNetworkError(it) }
    }

    /**
     * firstElement takes only the currently stored list. Only a meeting in WAIT_CONFIRMATION
     * status is cancelled. If there is no profile or no such meeting, the chain is empty and
     * completes without calling the server.
     */
    override fun declineMeeting(): Completable {
        return profiles
            .findByEvent(eventId)
            .flatMap { profile ->
                meetings
                    .getMeetingsForEvent(profile.id, attendeeId)
                    .firstElement()
                    .flatMap { meetings ->
                        Maybe.fromCallable {
                            meetings.find { it.status == Meeting.Status.WAIT_CONFIRMATION }
                        }
                    }
            }
            .flatMapCompletable { meeting ->
                meetingsApi
                    .cancelMeetings(meeting.id)
                    .flatMapCompletable {
                        // The server's update time becomes both the updated and the last-seen date
                        // of the saved copy; without it the decline ends in an error instead of
                        // saving.
                        if (it.updatedAt != null) {
                            meetings.saveMeeting(
                                Meeting(
                                    id = meeting.id,
                                    eventId = eventId,
                                    attendeeId = meeting.attendeeId,
                                    profileId = meeting.profileId,
                                    status = Meeting.Status.CANCELED,
                                    subject = meeting.subject,
                                    startTime = meeting.startTime,
                                    updatedDate = it.updatedAt,
                                    lastSeenDate = it.updatedAt,
                                    locationId = meeting.locationId,
                                    locationName = meeting.locationName,
                                    locationTableName = meeting.locationTableName
                                )
                            )
                        } else {
                            Completable.error(IllegalStateException("Server returned null meeting update time"))
                        }
                    }
            }
            .doOnComplete { state.accept(MeetingSummary.Default) }
            .doFinally { state.accept(MeetingSummary.Default) }
            .doOnSubscribe { state.accept(MeetingSummary.Loading) }
            .doOnError { state.accept(it.toErrorState()) }
    }

    override fun dismiss() {
        observeSubject().subscribe { analytics.logPushReceived(it) }
    }

    /**
     * Emits false when no profile exists for the event; otherwise emits whether that profile's
     * meeting time settings are configured.
     */
    override fun observeActionsEnabled(): Single<Boolean> {
        return profiles
            .findByEvent(eventId)
            .map { it.id }
            .flatMap { meetings.getTimeSettings(it).map { it.isConfigured } }
            .toSingle(false)
    }

    /**
     * Copies the stored meeting into the display state, grouping the three location fields into
     * one MeetingLocation2.
     */
    private fun Meeting.toMeetingState() =
        MeetingState.NonEmpty(
            id = id,
            attendeeId = attendeeId,
            status = status,
            subject = subject,
            time = startTime,
            timeChanged = startTimeChanged,
            location = MeetingLocation2(locationId, locationName, locationTableName),
            locationChanged = locationChanged
        )

    /**
     * Network failures are matched first. An ApiException is converted and matched only for the
     * time-finished case. Any other throwable, including one that is not an ApiException, becomes
     * Unknown.
     */
    private fun Throwable.toErrorState() = when {
        this is NetworkException -> MeetingSummary.Error.Network
        (this as? ApiException)?.toMeetingsException() is MeetingsException.MeetingTimeFinished -> MeetingSummary.Error.TimeFinished
        else -> MeetingSummary.Error.Unknown
    }
}
