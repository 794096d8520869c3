/*
 * Declares the RxJava data-access contract for schedule sessions within an event. It covers
 * searching and filtering into ScheduleItem.Session lists, counting, saving related rows, and
 * reading one session's header, details, icon, style and advanced settings. It also covers
 * clearing data. Nearly every call is scoped by eventId, and some also take a contentLocale
 * string.
 */
package com.allenex.syrefen.schedule.data

import com.allenex.syrefen.db.sqldelight.FavoriteSessionAlarm
import com.allenex.syrefen.db.sqldelight.Session2
import com.allenex.syrefen.db.sqldelight.SessionAdvancedSettings
import com.allenex.syrefen.db.sqldelight.SessionAttachment
import com.allenex.syrefen.db.sqldelight.SessionDetailsHeader
import com.allenex.syrefen.db.sqldelight.SessionGroup
import com.allenex.syrefen.db.sqldelight.SessionLocation
import com.allenex.syrefen.db.sqldelight.SessionSpeaker
import com.allenex.syrefen.db.sqldelight.SessionStyle
import com.allenex.syrefen.db.sqldelight.SessionTag

import io.reactivex.Completable
import io.reactivex.Maybe
import io.reactivex.Observable

import java.util.EnumSet

/**
 * Session storage for schedules; Completable writes finish once the change is stored, and Observable
 * reads may be empty.
 */
interface SessionDao {

    fun saveSessionLocations(locations: List<SessionLocation>): Completable

    /**
     * The Maybe type allows completing without a value, so callers need a fallback for that case.
     */
    fun getSessionStyle(eventId: Long, sessionId: Long): Maybe<SessionStyle>

    /**
     * Looks up by an Int position rather than an id, so the result depends on the ordering the
     * implementation uses.
     */
    fun findSessionId(eventId: Long, position: Int): Observable<Long>

    /**
     * Find all sessions in event by title.
     */
    fun findSessions(eventId: Long, query: String): Observable<List<ScheduleItem.Session>>

    /**
     * Find all sessions in event and location by title.
     */
    fun findSessionsInLocation(eventId: Long, query: String, locationId: Long): Observable<List<ScheduleItem.Session>>

    /**
     * Filter schedule items.
     */
    fun filterSessions(
        eventId: Long,
        query: String,
        contentLocale: String,
        tagIds: List<Long>,
        locationIds: List<Long>
    )
            : Observable<List<ScheduleItem.Session>>

    /**
     * Find sessions of speakers.
     */
    fun findSessionsForSpeakers(eventId: Long, query: String, speakerIds: List<Long>): Observable<List<ScheduleItem.Session>>

    fun deleteAttachments(
        groups: List<SessionGroup>
    ): Completable

    /**
     * @param sessions Sessions to save.
     */
    fun saveAttachments(sessions: Collection<Session2>): Completable

    fun saveSpeakers(attachments: List<SessionAttachment>): Completable

    fun saveTags(speakers: List<SessionSpeaker>): Completable

    fun saveSessionDetails(sessionTags: List<SessionTag>): Completable

    fun findTags(contentLocale: String): Observable<List<FavoriteSessionAlarm>>

    fun countSessionsOf(eventId: Long): Observable<Long>

    fun countSessions(eventId: Long, day: Int): Observable<Long>

    fun findSessionsByTitle(eventId: Long, title: String): Observable<List<ScheduleItem.Session>>

    fun clearEvent(eventId: Long): Completable

    /**
     * Clears eventId sessions.
     */
    fun clearSessions(eventId: Long): Completable

    /**
     * Clears eventId sessions.
     */
    fun resetSessions(eventId: Long): Completable

    /**
     * Gets a session by id.
     *
     * @param sessionId Session id.
     * @return Found session, might be empty.
     */
    fun getSession(eventId: Long, sessionId: Long): Observable<SessionDetailsHeader>

    /**
     * Emits SessionDetailsData, which bundles the session details row with its speaker,
     * attachment, location and tag lists in one emission.
     */
    fun getSessionDetails(eventId: Long, sessionId: Long): Observable<SessionDetailsData>

    fun deleteSession(eventId: Long): Completable

    /**
     * Same Maybe contract as getSessionStyle: callers must handle completion with no icon.
     */
    fun getSessionIcon(eventId: Long, sessionId: Long): Maybe<String>

    fun updateIcon(eventId: Long, icon: String): Completable

    fun getSessionCountByDay(eventId: Long): Observable<Int>

    fun clearFavorites(eventId: Long): Completable

    fun countFavorites(eventId: Long): Observable<Long>

    /**
     * Settings arrive as an EnumSet of SessionAdvancedSettings, so checking one flag is a contains
     * call and an empty set means none is present.
     */
    fun getAdvancedSettings(
        eventId: Long,
        sessionId: Long
    ): Observable<EnumSet<SessionAdvancedSettings>>

    /**
     * Takes the same ids, eventId and contentLocale shape as ScheduleRecordDao.updateSpeakers,
     * with ids first and eventId second, so watch argument order when calling positionally.
     */
    fun replaceLinks(ids: Collection<Long>, eventId: Long, contentLocale: String): Completable
}
