/*
 * Implements MeetingRepository mostly by delegating to the two DAOs. Every write of a single
 * meeting, a list of meetings or a replacement first goes through mergeWithStored. That step
 * combines the incoming meeting with the stored row of the same id via MeetingMerger. When no row
 * is stored, it fills in lastSeenDate and clears both change flags instead. Reads and writes of
 * time settings go straight to MeetingsTimeSettingsDao.
 */
package com.allenex.syrefen.meetings.data

import com.allenex.syrefen.meetings.data.Meeting.Status.NEED_CONFIRMATION
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import java.util.Date

class MeetingsRepositoryImpl(
    private val meetingsDao: MeetingDao,
    private val meetingsTimeSettingsDao: MeetingsTimeSettingsDao
) : MeetingRepository {

    /**
     * The value goes through setAlertShown, which stores it in isAttendeesAlertShown.
     */
    override fun setStartTimeChanged(profileId: Long, startTimeChanged: Boolean): Completable =
        meetingsTimeSettingsDao.setAlertShown(profileId, startTimeChanged)

    override fun getMeetingsForEvent(eventId: Long, profileId: Long) =
        meetingsDao.getMeetings(eventId, profileId)

    override fun getMeetingsForProfile(profileId: Long) =
        meetingsDao.getMeetingsForProfile(profileId)

    override fun countMeetings(eventId: Long, profileId: Long) =
        meetingsDao.countMeetings(eventId, profileId)

    override fun countMeetingsForProfile(profileId: Long) =
        meetingsDao.countMeetingsForProfile(profileId)

    override fun observeTimeSettings(profileId: Long) =
        meetingsTimeSettingsDao.getTimeSettingsOrDefault(profileId)

    override fun getTimeSettings(profileId: Long) =
        meetingsTimeSettingsDao.getTimeSettings(profileId)

    /**
     * Each meeting is merged on its own, then the results are collected into one list and saved in
     * a single DAO call. An empty collection still saves an empty list.
     */
    override fun saveMeetings(meetings: Collection<Meeting>) =
        Observable.fromIterable(meetings)
            .flatMapSingle { mergeWithStored(it) }
            .toList()
            .flatMapCompletable { meetingsDao.saveMeetings(it) }

    override fun saveMeeting(meeting: Meeting) =
        mergeWithStored(meeting)
            .flatMapCompletable { meetingsDao.saveMeeting(it) }

    override fun deleteMeetingsByIds(keepMeetingIds: Collection<Long>, profileId: Long) =
        meetingsDao.deleteMeetingsByIds(keepMeetingIds, profileId)

    override fun replaceMeeting(fakeId: Long, realId: Long, keepMeetingId: Long, meeting: Meeting) =
        mergeWithStored(meeting)
            .flatMapCompletable {
                meetingsDao.replaceMeetingAsync(fakeId, realId, keepMeetingId, it)
            }

    /**
     * No rows are removed here: the event's meetings are loaded once, marked seen by
     * MeetingListCopier and saved back.
     */
    override fun deleteMeetings(eventId: Long, profileId: Long) =
        meetingsDao.getMeetingsSingle(eventId, profileId)
            .map(MeetingListCopier)
            .flatMapCompletable { updatedMeetings -> meetingsDao.saveMeetings(updatedMeetings) }

    /**
     * The fallback passed to toSingle is built on every call, even when a stored meeting exists.
     */
    private fun mergeWithStored(meeting: Meeting): Single<Meeting> =
        meetingsDao.getMeeting(meeting.id)
            .map(MeetingMerger(meeting))
            .toSingle(
                when {
                    // With no stored row, a supplied lastSeenDate is kept as it is.
                    meeting.lastSeenDate != null ->
                        meeting.copy(locationChanged = false, startTimeChanged = false)
                    // Here lastSeenDate is set one millisecond before updatedDate, so it is
                    // earlier than the update. Other statuses get updatedDate itself. Both change
                    // flags are always false.
                    meeting.status == NEED_CONFIRMATION ->
                        meeting.copy(
                            lastSeenDate = Date(meeting.updatedDate.time - 1),
                            locationChanged = false,
                            startTimeChanged = false
                        )
                    else ->
                        meeting.copy(
                            lastSeenDate = meeting.updatedDate,
                            locationChanged = false,
                            startTimeChanged = false
                        )
                }
            )
}
