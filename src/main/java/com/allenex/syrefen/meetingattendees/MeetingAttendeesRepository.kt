/*
 * Adapts a MeetingRepository to the MeetingStatusRepository interface, so attendee code reads and
 * writes meeting data through it. The favorite flag is written through the start-time-changed
 * setter and read back as a check on the profile's time settings. Meeting lists are converted one
 * item at a time into attendee statuses by a stateless mapper object.
 */
package com.allenex.syrefen.meetingattendees

import com.allenex.syrefen.attendees.data.AttendeeMeetingStatus
import com.allenex.syrefen.attendees.data.MeetingStatusRepository
import com.allenex.syrefen.meetings.MeetingStatus
import com.allenex.syrefen.meetings.data.Meeting
import com.allenex.syrefen.meetings.data.MeetingRepository
import com.allenex.syrefen.meetings.data.MeetingTimeSettings
import io.reactivex.Completable
import io.reactivex.functions.Function
import io.reactivex.Maybe
import io.reactivex.Observable

class MeetingAttendeesRepository(private val meetingsRepository: MeetingRepository) : MeetingStatusRepository {

    /**
     * The profileId and flag go straight to setStartTimeChanged, and its Completable is returned
     * unchanged.
     */
    override fun updateFavorite(profileId: Long, isFavorite: Boolean): Completable =
            meetingsRepository.setStartTimeChanged(profileId, isFavorite)

    /**
     * If getTimeSettings completes empty, the Maybe stays empty, because map runs only on an
     * emitted value.
     */
    override fun isFavorite(profileId: Long): Maybe<Boolean> =
            meetingsRepository.getTimeSettings(profileId).map(AttendeesAlertFilter)

    override fun getMeetingStatuses(profileId: Long): Observable<List<AttendeeMeetingStatus>> =
            meetingsRepository.getMeetingsForProfile(profileId).map(MeetingToAttendeeMapper)

    private object AttendeesAlertFilter : Function<MeetingTimeSettings, Boolean> {
        override fun apply(meetingTimeSettings: MeetingTimeSettings): Boolean {
            // All three flags must match: isConfigured false, isMeetingsAlertShown true and
            // isAttendeesAlertShown false gives true; any other combination gives false.
            return !meetingTimeSettings.isConfigured
                    && meetingTimeSettings.isMeetingsAlertShown
                    && !meetingTimeSettings.isAttendeesAlertShown
        }
    }

    private object MeetingToAttendeeMapper : Function<List<Meeting>, List<AttendeeMeetingStatus>> {
        override fun apply(meetings: List<Meeting>): List<AttendeeMeetingStatus> {
            // The list is presized to the input size and keeps input order, so an empty list of
            // meetings gives an empty result.
            return ArrayList<AttendeeMeetingStatus>(meetings.size).apply {
                meetings.forEach {
                    // The when has no else, so it must cover every Meeting.Status value; a new
                    // status will not compile until it gets a branch here.
                    add(AttendeeMeetingStatus(it.attendeeId, when (it.status) {
                        Meeting.Status.NEED_CONFIRMATION -> MeetingStatus.NEED_CONFIRMATION
                        Meeting.Status.CONFIRMED -> MeetingStatus.CONFIRMED
                        Meeting.Status.WAIT_CONFIRMATION -> MeetingStatus.WAIT_CONFIRMATION
                        Meeting.Status.CANCELED -> MeetingStatus.CANCELED
                        Meeting.Status.FINISHED -> MeetingStatus.FINISHED
                    }))
                }
            }
        }
    }

}
