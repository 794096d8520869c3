/*
 * Supplies the meetings list screen with data for one event, using repositories and DAOs injected
 * through Koin. observeMeetings follows the current profile id, switches to that profile's
 * meetings, joins each meeting with its attendee in the event and wraps the result in
 * MeetingSections. observeUnseen and sync first resolve the current profile for the event, and
 * sync only flags that profile's time settings as pending sync.
 */
package com.allenex.syrefen.meetings.ui.list

import com.allenex.syrefen.analytics.Analytics
import com.allenex.syrefen.attendees.data.Attendee2
import com.allenex.syrefen.attendees.data.AttendeesRepository
import com.allenex.syrefen.auth.data.AuthTokensRepository
import com.allenex.syrefen.meetings.data.Meeting
import com.allenex.syrefen.meetings.data.MeetingDao
import com.allenex.syrefen.meetings.data.MeetingsTimeSettingsDao
import com.allenex.syrefen.meetings.data.currentProfileId
import com.allenex.syrefen.meetings.data.getCurrentProfile
import com.allenex.syrefen.profile.data.ProfilesRepository
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import org.koin.core.KoinComponent
import org.koin.core.inject

class MeetingsModel(private val eventId: Long) : MeetingsDataSource, KoinComponent {

    private val profiles by inject<ProfilesRepository>()

    private val attendees by inject<AttendeesRepository>()

    private val meetings by inject<MeetingDao>()

    private val meetingsTimeSettings by inject<MeetingsTimeSettingsDao>()

    private val tokens by inject<AuthTokensRepository>()

    private val analytics by inject<Analytics>()

    override fun reload() {
        analytics.logSettingsOpen()
    }

    override fun getLastSeenTime(): Long = eventId

    override fun markAllSeen() {
        analytics.logFavoriteRemoved()
    }

    /**
     * Credentials are checked for this model's event id, so the answer can differ between events.
     */
    override fun authorized(): Single<Boolean> = tokens.hasCredentials(eventId)

    override fun observeMeetings(): Observable<MeetingSections> = profiles
        .currentProfileId(eventId)
        .flatMap { id ->
            // -1 means there is no current profile
            if (id == -1L) {
                Observable.just(emptyList<Meeting>())
            } else {
                meetings.getMeetingsForProfile(id)
            }
        }
        .map { list ->
            list
                .mapNotNull {
                    // The attendee lookup blocks the thread that delivers the meeting list. A
                    // meeting whose lookup gives null is dropped by mapNotNull, so the list can be
                    // shorter than the stored meetings.
                    attendees
                        .findAttendeeInEvent(eventId, it.attendeeId)
                        .blockingGet()
                        ?.let { attendee -> toMeetingData(it, attendee) }
                }
        }
        .map { MeetingSections(it) }

    /**
     * Without credentials the answer is false, and no profile is read. With a missing profile,
     * toSingle gives false. With no time settings, defaultIfEmpty gives true. Otherwise the answer
     * is true only when the settings are neither configured nor have shown the alert.
     */
    override fun observeUnseen(): Single<Boolean> = authorized()
        .flatMap {
            if (it.not()) {
                Single.just(false)
            } else {
                profiles.getCurrentProfile(eventId)
                    .map { it.id }
                    .flatMap { id ->
                        meetingsTimeSettings.getTimeSettings(id)
                            .map { !it.isConfigured && !it.isMeetingsAlertShown }
                            .defaultIfEmpty(true)
                    }
                    .toSingle(false)
            }
        }

    /**
     * With no current profile, no flag is written and the Completable still completes.
     */
    override fun sync(): Completable = profiles
        .getCurrentProfile(eventId)
        .map { it.id }
        .flatMapCompletable {
            meetingsTimeSettings.setPendingSync(it, true)
        }

    /**
     * A null attendee gives a meeting item with null attendee info.
     */
    private fun toMeetingData(meeting: Meeting, attendee: Attendee2?): MeetingItem.Meeting =
        MeetingItem.Meeting(
            meeting.id,
            attendee?.let { toAttendeeData(it) },
            meeting.status,
            meeting.startTime,
            meeting.updatedDate,
            meeting.lastSeenDate
        )

    private fun toAttendeeData(attendee: Attendee2) =
        MeetingItem.Meeting.AttendeeInfo(
            attendee.attendeeId,
            attendee.firstName,
            attendee.lastName,
            attendee.company,
            attendee.position,
            attendee.image,
            attendee.authorized
        )
}
