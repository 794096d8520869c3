/*
 * Implements SessionDao over SQLDelight query objects, turning reactive queries into RxJava
 * streams and wrapping writes in Completables. Most reads first follow
 * contentInfo.observeName(eventId) and switchMap to a query for that locale, so a new locale
 * cancels the old query and starts a fresh one. The schedule list methods combine the locale with
 * the profile's group ids, load locations, tags and speakers grouped by session id, and hand those
 * maps to sessionsMapper, which turns each selected row into a ScheduleItem.Session. Day-based
 * lookups go through days(), whose sorted list turns a position into a date. Batch inserts run
 * inside one transaction when their Completable is subscribed.
 */
package com.allenex.syrefen.schedule.data

import com.allenex.syrefen.db.sqldelight.FavoriteSessionAlarm
import com.allenex.syrefen.db.sqldelight.FavoriteType
import com.allenex.syrefen.db.sqldelight.ScheduleLocation
import com.allenex.syrefen.db.sqldelight.ContentQueries
import com.allenex.syrefen.db.sqldelight.ScheduleSpeaker
import com.allenex.syrefen.db.sqldelight.ScheduleTag
import com.allenex.syrefen.db.sqldelight.Session2
import com.allenex.syrefen.db.sqldelight.SessionAdvancedSettings
import com.allenex.syrefen.db.sqldelight.SessionAttachment
import com.allenex.syrefen.db.sqldelight.SessionAttachmentQueries
import com.allenex.syrefen.db.sqldelight.SessionDetailsAttachment
import com.allenex.syrefen.db.sqldelight.SessionDetailsHeader
import com.allenex.syrefen.db.sqldelight.SessionDetailsLocation
import com.allenex.syrefen.db.sqldelight.SessionDetailsSpeaker
import com.allenex.syrefen.db.sqldelight.SessionDetailsTag
import com.allenex.syrefen.db.sqldelight.SessionGroup
import com.allenex.syrefen.db.sqldelight.SessionGroupQueries
import com.allenex.syrefen.db.sqldelight.SessionDetails
import com.allenex.syrefen.db.sqldelight.SessionLocation
import com.allenex.syrefen.db.sqldelight.SessionLocationQueries
import com.allenex.syrefen.db.sqldelight.SessionQueries
import com.allenex.syrefen.db.sqldelight.SessionQueries2
import com.allenex.syrefen.db.sqldelight.SessionSpeaker
import com.allenex.syrefen.db.sqldelight.SessionSpeakerQueries
import com.allenex.syrefen.db.sqldelight.SessionStyle
import com.allenex.syrefen.db.sqldelight.SessionTag
import com.allenex.syrefen.db.sqldelight.SessionTagQueries
import com.allenex.syrefen.db.sqldelight.TagSelectedQueries
import com.allenex.syrefen.db.sqldelight.TagVisibility
import com.allenex.syrefen.events.ContentRepository
import com.allenex.syrefen.profile.data.ProfileRepository
import com.allenex.syrefen.startOfDay
import com.squareup.sqldelight.runtime.rx.asObservable
import com.squareup.sqldelight.runtime.rx.mapToList
import com.squareup.sqldelight.runtime.rx.mapToOne

import io.reactivex.Completable
import io.reactivex.Maybe
import io.reactivex.Observable
import io.reactivex.functions.BiFunction
import io.reactivex.functions.Function3
import io.reactivex.functions.Function5

import java.util.Date
import java.util.EnumSet

/**
 * All fields are read-only query objects, and every method builds a new cold stream per call, so
 * the only state shared between callers is the database behind the queries.
 */
class DefaultSessionsRepository(
    private val contentInfo: ContentRepository,
    private val profiles: ProfileRepository,
    private val sessionQueries: SessionQueries2,
    private val sessionDetailsQueries: SessionQueries,
    private val sessionGroupQueries: SessionGroupQueries,
    private val sessionAttachmentQueries: SessionAttachmentQueries,
    private val sessionLocationQueries: SessionLocationQueries,
    private val sessionSpeakerQueries: SessionSpeakerQueries,
    private val sessionTagQueries: SessionTagQueries,
    private val scheduleQueries: ContentQueries,
    private val tagSelectedQueries: TagSelectedQueries
) : SessionDao {

    // Without any group the unauthorized group (-1) is used; group 0 is always included.
    private fun loadGroupIds(eventId: Long) =
        profiles.observeAll()
        .map { all -> all.firstOrNull { it.eventId == eventId }?.groups ?: emptyList() }
        .map {
            (if (it.isEmpty()) listOf(-1L) else it) + 0L
        }
        .distinctUntilChanged()

    /**
     * Each time the underlying tables change, the query re-runs and emits a fresh header; mapToOne
     * expects one row per run. A change of locale tears down the old query through switchMap.
     */
    override fun getSession(eventId: Long, sessionId: Long): Observable<SessionDetailsHeader> =
        contentInfo.observeName(eventId).switchMap { locale ->
            sessionDetailsQueries.getSessionDetails(sessionId, eventId, locale)
                .asObservable()
                .mapToOne()
        }

    /**
     * Counts selected tags for the id -1L within this event and locale, and emits again after
     * every change to the tables the query reads.
     */
    override fun countFavorites(eventId: Long): Observable<Long> =
        contentInfo.observeName(eventId)
        .switchMap { locale ->
            sessionTagQueries.countSelectedTags(-1L, eventId, locale)
                .asObservable()
                .mapToOne()
        }

    /**
     * Completable.fromAction defers the work, so nothing is deleted until the Completable is
     * subscribed, and each subscription runs the delete again.
     */
    override fun clearFavorites(eventId: Long): Completable =
        Completable.fromAction {
            // Removes every session–speaker row of the event in a single call, with no transaction
            // block around it.
            sessionSpeakerQueries.deleteAll(eventId)
        }

    /**
     * Gives the number of distinct days, not the number of sessions. For example, sessions at
     * 09:00 and 14:00 on one day and 10:00 on the next collapse to two dates in days(), so 2 is
     * emitted.
     */
    override fun getSessionCountByDay(eventId: Long): Observable<Int> = days(eventId)
        .map { it.size }

    override fun resetSessions(eventId: Long): Completable =
        Completable.fromAction {
            // Deletes all attachment rows of the event when subscribed.
            sessionAttachmentQueries.deleteAll(eventId)
        }

    /**
     * Each date is cut to the start of its day, so several sessions on one day count as one entry.
     * The result is sorted, so a position passed to countSessions or findSessionId means the
     * same day for every caller.
     */
    fun days(eventId: Long): Observable<List<Date>> = contentInfo.observeName(eventId)
        .switchMap { locale ->
            sessionQueries.queryDays(eventId, locale)
                .asObservable()
                .mapToList()
                .map { days ->
                    days.map { it.startOfDay() }.distinct().sorted()
                }
        }

    /**
     * Only the first locale is used because of firstElement, so later locale changes are not
     * followed. If observeName completes without a value, the Maybe completes empty.
     */
    override fun getSessionStyle(eventId: Long, sessionId: Long): Maybe<SessionStyle> =
        contentInfo.observeName(eventId)
        .firstElement()
        .flatMap { locale ->
            Maybe.fromCallable<SessionStyle> {
                // executeAsOneOrNull gives null when no row matches, and Maybe.fromCallable turns
                // that null into an empty completion instead of an error.
                sessionDetailsQueries.getSessionStyle(sessionId, eventId, locale)
                    .executeAsOneOrNull()
            }
        }

    /**
     * Follows the locale like getSession; each table change re-emits the whole settings set for
     * the session.
     */
    override fun getAdvancedSettings(eventId: Long, sessionId: Long): Observable<EnumSet<SessionAdvancedSettings>> =
        contentInfo.observeName(eventId).switchMap { locale ->
            sessionDetailsQueries.getAdvancedSettings(sessionId, eventId, locale)
                .asObservable()
                .mapToOne()
        }

    /**
     * Joins favorite alarms of this device (session favorites with style REPORT or EVENT) with the
     * (eventId, locale) pairs from observeItems. A new pair list restarts the favorites query
     * through switchMap.
     */
    override fun findTags(deviceId: String): Observable<List<FavoriteSessionAlarm>> =
        contentInfo.observeItems().switchMap { locales ->
            sessionQueries.queryFavorites(deviceId, FavoriteType.SESSION, SessionStyle.REPORT, SessionStyle.EVENT)
                .asObservable()
                .mapToList()
                .map { alarms ->
                    alarms.filter {
                        // An alarm is kept only if its event and its contentLocale match one pair
                        // together. With pairs (1, "en") and (2, "de"), an alarm for event 1 in
                        // "de" is dropped and one for event 2 in "de" is kept; each alarm is
                        // checked against every pair.
                        alarm ->
                        locales.any { (eventId, locale) -> alarm.eventId == eventId && alarm.contentLocale == locale }
                    }
                }
        }

    override fun clearEvent(eventId: Long): Completable =
        Completable.fromAction {
            // Deletes all session–tag rows of the event when subscribed.
            sessionTagQueries.deleteAll(eventId)
        }

    /**
     * combineLatest waits until all five queries have emitted once, then re-emits the full
     * SessionDetailsData whenever any one of them changes. Note that getAttachments takes eventId
     * before sessionId while the other queries take sessionId first, and the constructor takes
     * speakers before attachments, unlike the lambda's parameter order.
     */
    override fun getSessionDetails(eventId: Long, sessionId: Long): Observable<SessionDetailsData> =
        contentInfo.observeName(eventId).switchMap { locale ->
            Observable.combineLatest(
                sessionDetailsQueries.getSessionInfo(sessionId, eventId, locale).asObservable().mapToOne(),
                sessionDetailsQueries.getAttachments(eventId, sessionId).asObservable().mapToList(),
                sessionDetailsQueries.getLocations(sessionId, locale).asObservable().mapToList(),
                sessionDetailsQueries.getTags(sessionId, locale, TagVisibility.NEVER, -1L).asObservable().mapToList(),
                sessionDetailsQueries.getSpeakers(sessionId, locale)
                    .asObservable()
                    .mapToList(),
                Function5 { session: SessionDetails,
                            attachments: List<SessionDetailsAttachment>,
                            locations: List<SessionDetailsLocation>,
                            tags: List<SessionDetailsTag>,
                            speakers: List<SessionDetailsSpeaker> ->
                    SessionDetailsData(session, speakers, attachments, locations, tags)
                }
            )
        }

    override fun saveSessionDetails(relations: List<SessionTag>): Completable =
        Completable.fromAction {
            // All SessionTag rows go in one transaction; if an insert throws, SQLDelight rolls the
            // batch back and the Completable ends with that error. An empty list opens and commits
            // an empty transaction.
            sessionTagQueries.transaction {
                // Rows are inserted one by one in list order.
                relations.forEach { sessionTagQueries.insert(it) }
            }
        }

    override fun saveTags(relations: List<SessionSpeaker>): Completable =
        Completable.fromAction {
            // SessionSpeaker rows are written as one batch; a failure on any row undoes the rows
            // already inserted in this call.
            sessionSpeakerQueries.transaction {
                // Each relation is passed to insert unchanged.
                relations.forEach { sessionSpeakerQueries.insert(it) }
            }
        }

    override fun saveSessionLocations(relations: List<SessionLocation>): Completable =
        Completable.fromAction {
            // SessionLocation rows are inserted inside a single transaction, so readers of the
            // reactive queries see the batch as one change after commit.
            sessionLocationQueries.transaction {
                // Insert order follows the list.
                relations.forEach { sessionLocationQueries.insert(it) }
            }
        }

    override fun deleteAttachments(relations: List<SessionGroup>): Completable =
        Completable.fromAction {
            // Despite the method's name, this writes: each SessionGroup is inserted, all inside
            // one transaction.
            sessionGroupQueries.transaction {
                // Each SessionGroup is inserted as given.
                relations.forEach { sessionGroupQueries.insert(it) }
            }
        }

    override fun saveSpeakers(attachments: List<SessionAttachment>): Completable =
        Completable.fromAction {
            // SessionAttachment rows are written as one transaction through insertAttachment.
            sessionAttachmentQueries.transaction {
                attachments.forEach {
                    // A throwing insert aborts the whole batch.
                    sessionAttachmentQueries.insertAttachment(it)
                }
            }
        }

    override fun saveAttachments(sessions: Collection<Session2>): Completable =
        Completable.fromAction {
            // Session2 rows are inserted into sessionQueries' table inside a single transaction;
            // the parameter accepts any Collection, so insert order is the collection's iteration
            // order.
            sessionQueries.transaction {
                sessions.forEach {
                    // Each session row is passed to insert unchanged.
                    sessionQueries.insert(it)
                }
            }
        }

    /**
     * Three stages: locale and group ids are paired; switchMap loads location, tag and speaker
     * maps for that pair and packs them into SessionsData; distinctUntilChanged drops a
     * SessionsData equal to the last one, so a table change that leaves the maps the same does not
     * restart the session query. The last switchMap runs selectSessions with a mapper closed over
     * those maps. For a profile with no groups, groups is [-1, 0]; with groups [3, 5] it is [3, 5,
     * 0].
     */
    override fun findSessionsByTitle(eventId: Long, deviceId: String): Observable<List<ScheduleItem.Session>> =
        Observable
            .combineLatest(
                contentInfo.observeName(eventId),
                loadGroupIds(eventId),
                BiFunction { locale: String, groups: List<Long> -> locale to groups }
            )
            .switchMap { (locale, groups) ->
                Observable.combineLatest(
                    loadLocations(eventId, locale, groups),
                    loadTags(eventId, locale, groups),
                    loadSpeakers(eventId, locale, groups),
                    Function3 { locations: Map<Long, List<ScheduleLocation>>,
                                tags: Map<Long, List<ScheduleTag>>,
                                speakers: Map<Long, List<ScheduleSpeaker>> ->
                        SessionsData(locale, groups, locations, tags, speakers)
                    }
                )
            }
            .distinctUntilChanged()
            .switchMap { (locale, groups, locations, tags, speakers) ->
                scheduleQueries.selectSessions(eventId, deviceId, FavoriteType.SESSION, groups, locale,
                    sessionsMapper(locations, speakers, tags))
                    .asObservable()
                    .mapToList()
            }

    /**
     * Same pipeline as findSessionsByTitle, limited to entries in locationId.
     */
    override fun findSessionsInLocation(eventId: Long, deviceId: String, locationId: Long): Observable<List<ScheduleItem.Session>> =
        Observable
            .combineLatest(
                contentInfo.observeName(eventId),
                loadGroupIds(eventId),
                BiFunction { locale: String, groups: List<Long> -> locale to groups }
            )
            .switchMap { (locale, groups) ->
                Observable.combineLatest(
                    loadLocations(eventId, locale, groups),
                    loadTags(eventId, locale, groups),
                    loadSpeakers(eventId, locale, groups),
                    Function3 { locations: Map<Long, List<ScheduleLocation>>,
                                tags: Map<Long, List<ScheduleTag>>,
                                speakers: Map<Long, List<ScheduleSpeaker>> ->
                        SessionsData(locale, groups, locations, tags, speakers)
                    }
                )
            }
            .distinctUntilChanged()
            .switchMap { (locale, groups, locations, tags, speakers) ->
                scheduleQueries.selectScheduleEntries(eventId, deviceId, FavoriteType.SESSION, groups, locationId, locale,
                    sessionsMapper(locations, speakers, tags))
                    .asObservable()
                    .mapToList()
            }

    /**
     * Same pipeline as findSessionsByTitle; selectSessionsByStyles is given tagsIds and the styles EVENT
     * and FILLER.
     */
    override fun findSessionsForSpeakers(eventId: Long, deviceId: String, tagsIds: List<Long>): Observable<List<ScheduleItem.Session>> =
        Observable
            .combineLatest(
                contentInfo.observeName(eventId),
                loadGroupIds(eventId),
                BiFunction { locale: String, groups: List<Long> -> locale to groups }
            )
            .switchMap { (locale, groups) ->
                Observable.combineLatest(
                    loadLocations(eventId, locale, groups),
                    loadTags(eventId, locale, groups),
                    loadSpeakers(eventId, locale, groups),
                    Function3 { locations: Map<Long, List<ScheduleLocation>>,
                                tags: Map<Long, List<ScheduleTag>>,
                                speakers: Map<Long, List<ScheduleSpeaker>> ->
                        SessionsData(locale, groups, locations, tags, speakers)
                    }
                )
            }
            .distinctUntilChanged()
            .switchMap { (locale, groups, locations, tags, speakers) ->
                scheduleQueries.selectSessionsByStyles(eventId, deviceId, FavoriteType.SESSION, groups, tagsIds,
                    SessionStyle.EVENT, SessionStyle.FILLER, locale, sessionsMapper(locations, speakers, tags))
                    .asObservable()
                    .mapToList()
            }

    /**
     * Same pipeline as findSessionsByTitle; the text query, location ids and speaker ids are passed on to
     * selectSessionsByStyle.
     */
    override fun filterSessions(eventId: Long, deviceId: String, query: String, locationIds: List<Long>, speakerIds: List<Long>): Observable<List<ScheduleItem.Session>> =
        Observable
            .combineLatest(
                contentInfo.observeName(eventId),
                loadGroupIds(eventId),
                BiFunction { locale: String, groups: List<Long> -> locale to groups }
            )
            .switchMap { (locale, groups) ->
                Observable.combineLatest(
                    loadLocations(eventId, locale, groups),
                    loadTags(eventId, locale, groups),
                    loadSpeakers(eventId, locale, groups),
                    Function3 { locations: Map<Long, List<ScheduleLocation>>,
                                tags: Map<Long, List<ScheduleTag>>,
                                speakers: Map<Long, List<ScheduleSpeaker>> ->
                        SessionsData(locale, groups, locations, tags, speakers)
                    }
                )
            }
            .distinctUntilChanged()
            .switchMap { (locale, groups, locations, tags, speakers) ->
                scheduleQueries.selectSessionsByStyle(eventId, deviceId, FavoriteType.SESSION, groups, locale, query,
                    locationIds, speakerIds, sessionsMapper(locations, speakers, tags))
                    .asObservable()
                    .mapToList()
            }

    /**
     * Same pipeline as findSessionsByTitle, using selectSessionsByFavoriteType. Note that this query
     * takes groups before deviceId and eventId.
     */
    override fun findSessions(eventId: Long, deviceId: String): Observable<List<ScheduleItem.Session>> =
        Observable
            .combineLatest(
                contentInfo.observeName(eventId),
                loadGroupIds(eventId),
                BiFunction { locale: String, groups: List<Long> -> locale to groups }
            )
            .switchMap { (locale, groups) ->
                Observable.combineLatest(
                    loadLocations(eventId, locale, groups),
                    loadTags(eventId, locale, groups),
                    loadSpeakers(eventId, locale, groups),
                    Function3 { locations: Map<Long, List<ScheduleLocation>>,
                                tags: Map<Long, List<ScheduleTag>>,
                                speakers: Map<Long, List<ScheduleSpeaker>> ->
                        SessionsData(locale, groups, locations, tags, speakers)
                    }
                )
            }
            .distinctUntilChanged()
            .switchMap { (locale, groups, locations, tags, speakers) ->
                scheduleQueries.selectSessionsByFavoriteType(groups, deviceId, eventId, FavoriteType.SESSION, locale,
                    sessionsMapper(locations, speakers, tags))
                    .asObservable()
                    .mapToList()
            }

    /**
     * groupBy keeps the query's row order inside each list. Sessions with no location rows get no
     * key, which sessionsMapper turns into an empty list. Note that groups comes first in
     * selectLocations' arguments.
     */
    fun loadLocations(eventId: Long, locale: String, groups: List<Long>): Observable<Map<Long, List<ScheduleLocation>>> =
        scheduleQueries.selectLocations(groups, eventId, locale)
            .asObservable()
            .mapToList()
            .map { locations -> locations.groupBy { it.sessionId } }

    /**
     * Builds a map from session id to its speakers, with the same ordering and missing-key
     * behavior as loadLocations.
     */
    fun loadSpeakers(eventId: Long, locale: String, groups: List<Long>): Observable<Map<Long, List<ScheduleSpeaker>>> =
        scheduleQueries.selectSpeakers(groups, eventId, locale)
            .asObservable()
            .mapToList()
            .map { speakers -> speakers.groupBy { it.sessionId } }

    /**
     * Passes the same -1L value that getSessionDetails and countSelectedTags also pass; sessions
     * without tags have no entry in the map.
     */
    fun loadTags(eventId: Long, locale: String, groups: List<Long>): Observable<Map<Long, List<ScheduleTag>>> =
        scheduleQueries.selectTags(groups, eventId, locale, -1L)
            .asObservable()
            .mapToList()
            .map { tags -> tags.groupBy { it.sessionId } }

    /**
     * Re-runs the count whenever either the locale or the group id list changes. When only one of
     * them changes, combineLatest pairs the new value with the latest value of the other.
     */
    override fun countSessionsOf(eventId: Long): Observable<Long> =
        Observable
            .combineLatest(
                contentInfo.observeName(eventId),
                loadGroupIds(eventId),
                BiFunction { locale: String, groups: List<Long> -> locale to groups }
            )
            .switchMap { (locale, groups) ->
                scheduleQueries.countSessions(groups, eventId, locale)
                    .asObservable()
                    .mapToOne()
            }

    /**
     * Reads the icon once for the first locale; when no row matches, the Maybe completes without a
     * value.
     */
    override fun getSessionIcon(eventId: Long, sessionId: Long): Maybe<String> =
        contentInfo.observeName(eventId)
        .firstElement()
        .flatMap { locale ->
            Maybe.fromCallable<String> {
                sessionDetailsQueries.getSessionIcon(sessionId, eventId, locale).executeAsOneOrNull()
            }
        }

    /**
     * position indexes the sorted list from days(). An out-of-range position gives
     * Observable.empty, so nothing is emitted until the day list grows; for days [d0, d1],
     * position 1 picks d1 and position 5 picks nothing. distinctUntilChanged keeps a recomputed
     * day list with the same day at that position from restarting the query. Each locale starts
     * with 0L, then emits queryDate's Date as epoch milliseconds.
     */
    override fun countSessions(eventId: Long, position: Int): Observable<Long> =
        days(eventId).switchMap { days ->
            days.getOrNull(position)?.let {
                // Observable.just emits the day once and completes; the outer stream stays alive,
                // so a later day list still produces new values.
                Observable.just(
                    it
                )
            } ?: Observable.empty()
        }.distinctUntilChanged()
        .switchMap { day ->
            contentInfo.observeName(eventId)
                .switchMap { locale ->
                    sessionQueries.queryDate(eventId, locale, day)
                        .asObservable()
                        .mapToOne()
                        .map { it.time }
                        .startWith(0L)
                }
        }

    /**
     * Same as countSessions, but the date comes from queryDateByStyle with SessionStyle.REPORT. 0L
     * is emitted first for each locale until the query returns.
     */
    override fun findSessionId(eventId: Long, position: Int): Observable<Long> = days(eventId).switchMap { days ->
        days.getOrNull(position)?.let {
            // getOrNull also returns null for a negative position, so negative positions fall to
            // the empty branch as well.
            Observable.just(it)
        } ?: Observable.empty()
    }.distinctUntilChanged()
    .switchMap { day ->
        contentInfo.observeName(eventId)
            .switchMap { locale ->
                sessionQueries.queryDateByStyle(eventId, locale, day, SessionStyle.REPORT)
                    .asObservable()
                    .mapToOne()
                    .map { it.time }
                    .startWith(0L)
            }
    }

    override fun updateIcon(eventId: Long, locale: String): Completable =
        Completable.fromAction {
            // The count and the conditional delete run inside one transaction block.
            sessionTagQueries.transaction {
                // Only a count of exactly zero triggers the delete; a count of 2, for example,
                // leaves the selection untouched.
                if (sessionTagQueries.countSelectedTags(-1L, eventId, locale).executeAsOne() == 0L) {
                    // Removes the selection stored under id -1L for this event.
                    tagSelectedQueries.deleteSelected(eventId, -1L)
                }
            }
        }

    override fun replaceLinks(sessionsToKeep: Collection<Long>, eventId: Long, locale: String): Completable =
        Completable.fromAction {
            // An empty keep-set takes its own path: deleteByEvent is called for this event and
            // locale without a transaction block.
            if (sessionsToKeep.isEmpty()) {
                // Scoped by both eventId and locale, so rows of the same event in other locales
                // are not passed to this call.
                sessionQueries.deleteByEvent(eventId, locale)
            } else {
                sessionQueries.transaction {
                    // The whole keep-set is passed in one deleteByIds call, so no session that is
                    // to be kept is removed; the delete runs in one transaction.
                    sessionQueries.deleteByIds(eventId, locale, sessionsToKeep)
                }
            }
        }

    override fun clearSessions(eventId: Long): Completable =
        Completable.fromAction {
            // Deletes all session–location rows of the event when subscribed.
            sessionLocationQueries.deleteAll(eventId)
        }

    override fun deleteSession(eventId: Long): Completable =
        Completable.fromAction {
            // Deletes by eventId, so every session–group row of the event goes, not a single
            // session.
            sessionGroupQueries.deleteAll(eventId)
        }

    /**
     * Returns the row mapper handed to the schedule queries. Its eight positional parameters must
     * match the query's column order: id, eventId, title, start, end, icon, style, favorite. A new
     * mapper is built for each SessionsData emission, so it always sees the maps that came with
     * that emission.
     */
    private fun sessionsMapper(locations: Map<Long, List<ScheduleLocation>>,
                               speakers: Map<Long, List<ScheduleSpeaker>>,
                               tags: Map<Long, List<ScheduleTag>>):
            (Long, Long, String, Date, Date, String?, SessionStyle, Boolean) -> ScheduleItem.Session {
        // The row's id becomes serverId and keys all three map lookups. For row id 42 with
        // locations {42: [a, b]} and no speaker entry, the session gets locations [a, b] and an
        // empty speaker list.
        return { id, eventId, title, startTime, endTime, icon, style, favorite ->
            ScheduleItem.Session(
                eventId = eventId,
                serverId = id,
                title = title,
                startDate = startTime,
                endDate = endTime,
                locations = locations[id] ?: emptyList(),
                speakers = speakers[id] ?: emptyList(),
                tags = tags[id] ?: emptyList(),
                icon = icon,
                style = style,
                isFavorite = favorite
            )
        }
    }

    /**
     * Being a data class, equality compares all five fields by content, which is what
     * distinctUntilChanged relies on. The find methods destructure it as locale, groups,
     * locations, tags, speakers, so reordering these properties would silently swap tags and
     * speakers in those lambdas.
     */
    data class SessionsData(
        val locale: String,
        val groups: List<Long>,
        val locations: Map<Long, List<ScheduleLocation>>,
        val tags: Map<Long, List<ScheduleTag>>,
        val speakers: Map<Long, List<ScheduleSpeaker>>
    )
}
