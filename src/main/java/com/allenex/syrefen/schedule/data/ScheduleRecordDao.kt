package com.allenex.syrefen.schedule.data

import com.allenex.syrefen.db.sqldelight.Tag2

import io.reactivex.Completable
import io.reactivex.Observable

/**
 * Speaker records for schedules, each returned as a Tag2.
 */
interface ScheduleRecordDao {

    /**
     * Links attendees as speakers of one session.
     */
    fun linkSpeakers(sessionId: Long, attendeeIds: Collection<Long>): Completable

    /**
     * @param speakersToSave Speakers to save.
     */
    fun saveSpeakers(speakersToSave: Collection<Tag2>): Completable

    /**
     * Updates speakers in database.
     *
     * @param eventId Event id.
     * @param attendeeIds Update Id of speaker.
     */
    fun updateSpeakers(attendeeIds: Collection<Long>, eventId: Long, contentLocale: String): Completable

    /**
     * Gets session speaker.
     *
     * @param eventId Event id.
     * @param attendeeId Attendee id.
     *
     * @return Found speaker, might be empty.
     */
    fun getSpeaker(eventId: Long, attendeeId: Long): Observable<Tag2>

    /**
     * Counts stored speakers of the event.
     */
    fun countSpeakers(eventId: Long): Observable<Long>

    /**
     * Clears stored speakers.
     */
    fun deleteSpeaker(eventId: Long): Completable

    /**
     * Gets speakers of event.
     *
     * @param eventId Event id.
     *
     * @return Speakers.
     */
    fun getSpeakers(eventId: Long): Observable<List<Tag2>>

    /**
     * The id is a session id; this counts the speakers linked to that session.
     */
    fun countSessionSpeakers(id: Long): Observable<Long>

    fun getSessionSpeakers(sessionId: Long): Observable<List<Tag2>>
}
