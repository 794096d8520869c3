/*
 * Implements the attendee repository over two generated query classes, keyed by the event's
 * content locale. Methods that need the locale read it from contentRepository first. The streaming
 * ones switchMap on it, so a locale change drops the old query and starts a new one. Paged lists
 * go through paged, which wraps a count query and a limit/offset page query in a data source
 * factory, and header name lists go through names. Details combine the attendee, the device's
 * favorite flag and the sessions visible to the user's profile groups, while writes are lazy
 * Completables that run on subscribe.
 */
package com.allenex.syrefen.attendees.data

import androidx.paging.PagedList
import com.allenex.syrefen.db.sqldelight.Attendee2 as AttendeeEntity
import com.allenex.syrefen.db.sqldelight.AttendeeHeader
import com.allenex.syrefen.db.sqldelight.AttendeeQueries
import com.allenex.syrefen.db.sqldelight.AttendeeQueries2
import com.allenex.syrefen.db.sqldelight.AttendeeRole as DbAttendeeRole
import com.allenex.syrefen.db.sqldelight.FavoriteType
import com.allenex.syrefen.db.sqldelight.TagVisibility
import com.allenex.syrefen.db.sqldelight.buildMatchQuery
import com.allenex.syrefen.events.ContentRepository
import com.allenex.syrefen.favorites.data.FavoriteRepository
import com.allenex.syrefen.profile.data.ProfileRepository
import com.squareup.sqldelight.Query
import com.squareup.sqldelight.runtime.rx.asObservable
import com.squareup.sqldelight.runtime.rx.mapToList
import com.squareup.sqldelight.runtime.rx.mapToOne
import io.reactivex.Completable
import io.reactivex.Maybe
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.functions.BiFunction
import io.reactivex.functions.Function3
import io.reactivex.schedulers.Schedulers
import paging.rx.buildObservable2

// Builds attendee list items from query rows, attaching the matching meeting status if there is one.
fun attendeeItemMapper(meetingStatuses: List<AttendeeMeetingStatus>) =
    { eventId: Long,
      attendeeId: Long,
      firstName: String?,
      lastName: String?,
      company: String?,
      position: String?,
      photo: String?,
      role: com.allenex.syrefen.db.sqldelight.AttendeeRole,
      isAuthorized: Boolean,
      isFavorite: Boolean ->
        val attendeeRole = role.asRepositoryEntity()
        val meetingStatus = meetingStatuses.firstOrNull { it.attendeeId == attendeeId }

        AttendeeItem(
            eventId,
            attendeeId,
            firstName,
            lastName,
            company,
            position,
            photo,
            attendeeRole,
            isAuthorized,
            isFavorite,
            meetingStatus
        )
    }

/**
 * Attendees over the generated SQLDelight queries, in the event's current content locale.
 */
class DefaultAttendeesRepository(
    private val contentRepository: ContentRepository,
    private val profileRepository: ProfileRepository,
    private val favoriteRepository: FavoriteRepository,
    private val attendeeQueries: AttendeeQueries2,
    private val scheduleQueries: AttendeeQueries
) : AttendeesRepository {

    /**
     * Only the page size is set, so the paging library's defaults apply: a prefetch distance of
     * one page and a first load of three pages, that is 150 rows.
     */
    private val pageConfig = PagedList.Config.Builder()
        .setPageSize(PAGE_SIZE)
        .build()

    /**
     * The string emitted here is passed as the locale argument of the queries below; it may emit
     * again, so callers either switchMap on it or take its first value.
     */
    private fun locale(eventId: Long): Observable<String> = contentRepository.observeName(eventId)

    /**
     * Builds a live paged list from a count query and a page query. On each locale emission it
     * makes a new data source factory with both queries bound to that locale, and switchMap
     * disposes the previous list. The queries are kept as lambdas so each load can build its query
     * with the limit and offset it needs. Page loads run on the io scheduler.
     */
    private fun paged(
        eventId: Long,
        countQuery: (locale: String) -> Query<Long>,
        pageQuery: (locale: String, limit: Long, offset: Long) -> Query<AttendeeItem>
    ): Observable<PagedList<AttendeeItem>> =
        locale(eventId).switchMap { locale ->
            AttendeeQueryDataSource.Factory({ countQuery(locale) }, { limit, offset -> pageQuery(locale, limit, offset) })
                .buildObservable2(pageConfig, fetchScheduler = Schedulers.io())
        }

    /**
     * Runs a one-column string query for the current locale and turns each result list into an
     * array. mapToList re-runs the query whenever SQLDelight reports a change to its tables, so
     * the array follows the data.
     */
    private fun names(eventId: Long, query: (locale: String) -> Query<String>): Observable<Array<String>> =
        locale(eventId).switchMap { query(it).asObservable().mapToList() }
            .map { it.toTypedArray() }

    /**
     * Turns the words into the single match argument that the token queries take; the paged
     * searches build it separately for the count query and for every page query.
     */
    private fun matchQuery(tokens: Collection<String>) = buildMatchQuery(tokens)

    // All attendees (not refused), with the favorite flag for this device.
    override fun observeAttendeeItems(eventId: Long, filterType: String, meetingStatuses: List<AttendeeMeetingStatus>) =
        paged(eventId, { attendeeQueries.countAttendees(eventId, it) }) { locale, limit, offset ->
            attendeeQueries.mapHeadersByFavorite(eventId, filterType, FavoriteType.ATTENDEE, locale, limit, offset, attendeeItemMapper(meetingStatuses))
        }

    // Favorite attendees of this device.
    override fun observeAttendeeItemsByRole(eventId: Long, deviceId: String, meetingStatuses: List<AttendeeMeetingStatus>) =
        paged(eventId, { attendeeQueries.findIdByTextAndFavorite(eventId, it, deviceId, FavoriteType.ATTENDEE) }) { locale, limit, offset ->
            attendeeQueries.mapHeadersByTextAndFavorite(eventId, locale, deviceId, FavoriteType.ATTENDEE, limit, offset, attendeeItemMapper(meetingStatuses))
        }

    // All speakers.
    override fun getAttendeeItems(eventId: Long, filterType: String, meetingStatuses: List<AttendeeMeetingStatus>) =
        paged(eventId, { attendeeQueries.findIdByRole(eventId, it, DbAttendeeRole.SPEAKER) }) { locale, limit, offset ->
            attendeeQueries.mapHeadersByRoleAndFavorite(eventId, filterType, FavoriteType.ATTENDEE, locale, DbAttendeeRole.SPEAKER, limit, offset, attendeeItemMapper(meetingStatuses))
        }

    // Favorite speakers of this device.
    override fun filterAttendeeItems(eventId: Long, query: String, meetingStatuses: List<AttendeeMeetingStatus>) =
        paged(eventId, { attendeeQueries.findIdByRoleAndFavorite(eventId, it, DbAttendeeRole.SPEAKER, query, FavoriteType.ATTENDEE) }) { locale, limit, offset ->
            attendeeQueries.mapHeadersByFavoriteAndRole(eventId, locale, DbAttendeeRole.SPEAKER, query, FavoriteType.ATTENDEE, limit, offset, attendeeItemMapper(meetingStatuses))
        }

    // Speakers matching every token.
    override fun searchAttendees(eventId: Long, tokens: Collection<String>, deviceId: String, meetingStatuses: List<AttendeeMeetingStatus>) =
        paged(eventId, { attendeeQueries.findIdByTokenAndRoleOf(matchQuery(tokens), eventId, it, DbAttendeeRole.SPEAKER) }) { locale, limit, offset ->
            attendeeQueries.mapHeadersByFavoriteTextAndRole(eventId, deviceId, FavoriteType.ATTENDEE, matchQuery(tokens), locale, DbAttendeeRole.SPEAKER, limit, offset, attendeeItemMapper(meetingStatuses))
        }

    // Attendees matching every token.
    override fun filterAttendeeItemsByRole(eventId: Long, filters: Collection<String>, roleFilter: String, meetingStatuses: List<AttendeeMeetingStatus>) =
        paged(eventId, { attendeeQueries.findIdByToken(matchQuery(filters), eventId, it) }) { locale, limit, offset ->
            attendeeQueries.mapHeadersByFavoriteAndText(eventId, roleFilter, FavoriteType.ATTENDEE, matchQuery(filters), locale, limit, offset, attendeeItemMapper(meetingStatuses))
        }

    /**
     * Delegates to filterAttendeeItemsByRole with query in the roleFilter position, so filters
     * become the match tokens and query is handed on to the page query.
     */
    override fun searchFilteredAttendeeItems(eventId: Long, filters: Collection<String>, query: String, meetingStatuses: List<AttendeeMeetingStatus>) =
        filterAttendeeItemsByRole(eventId, filters, query, meetingStatuses)

    // Attendees matching every token, leaving out the current profile (pageSize carries its id).
    override fun searchAttendeesPage(eventId: Long, uuids: Collection<String>, query: String, pageSize: Long, meetingStatuses: List<AttendeeMeetingStatus>) =
        paged(eventId, { attendeeQueries.findIdByTokenAndSession(matchQuery(uuids), eventId, it, pageSize) }) { locale, limit, offset ->
            attendeeQueries.mapHeadersByFavoriteAndTextForSession(eventId, query, FavoriteType.ATTENDEE, matchQuery(uuids), locale, pageSize, limit, offset, attendeeItemMapper(meetingStatuses))
        }

    // Section titles and their data of the fast scroller: attendees, then speakers.
    override fun getAttendeeUuidsForEvent(eventId: Long) = names(eventId) { attendeeQueries.mapNames(eventId, it) { name -> name } }

    /**
     * Same shape as getAttendeeUuidsForEvent but limited to the SPEAKER role; the identity lambda
     * makes each row the plain name string.
     */
    override fun getAttendeeUuidList(eventId: Long) = names(eventId) { attendeeQueries.mapNamesByRoleInEvent(eventId, it, DbAttendeeRole.SPEAKER) { name -> name } }

    /**
     * Reads mapNamesForEvent rows in the current locale as a string array.
     */
    override fun getAttendeeUrls(eventId: Long) = names(eventId) { attendeeQueries.mapNamesForEvent(eventId, it) { name -> name } }

    /**
     * Speaker counterpart of getAttendeeUrls, using mapNamesByRole with SPEAKER.
     */
    override fun getAttendeeUuids(eventId: Long) = names(eventId) { attendeeQueries.mapNamesByRole(eventId, it, DbAttendeeRole.SPEAKER) { name -> name } }

    /**
     * Looks the row up by attendeeId only and converts it. mapToOne reads exactly one row on each
     * run, so the row must exist for the stream to emit.
     */
    override fun observeAttendee(attendeeId: Long, eventId: Long): Observable<Attendee> =
        attendeeQueries.selectAttendees(attendeeId).asObservable().mapToOne().map { it.asRepositoryEntity() }

    /**
     * combineLatest waits until the attendee, the favorite flag and the sessions have each emitted
     * once, then rebuilds on any later change; an error in any source fails the whole stream.
     * Sessions follow the locale and the profile groups: groups [3, 7] are queried as [3, 7, 0],
     * and no profile or no groups as [-1, 0]. distinctUntilChanged skips re-querying when a
     * profile update leaves that list equal. The location and tag queries run once for each
     * emitted session list and are not observed themselves.
     */
    override fun attendeeDetails(eventId: Long, attendeeId: Long, deviceId: String): Observable<AttendeeDetails> =
        Observable.combineLatest(
            observeAttendee(attendeeId, eventId),
            favoriteRepository.observeFavorite(eventId, attendeeId, com.allenex.syrefen.favorites.data.FavoriteType.ATTENDEE, deviceId),
            sessions(eventId, attendeeId),
            Function3<Attendee, Boolean, List<AttendeeDetails.Session>, AttendeeDetails> { attendee, favorite, sessions ->
                AttendeeDetails(attendee, favorite, sessions)
            }
        )

    // The schedule groups the user sees, as the schedule takes them: without any group the
    // unauthorized group (-1); group 0 always.
    private fun groupIds(eventId: Long): Observable<List<Long>> =
        profileRepository.observeAll()
            .map { profiles -> profiles.firstOrNull { it.eventId == eventId }?.groups.orEmpty() }
            .map { (if (it.isEmpty()) listOf(-1L) else it) + 0L }
            .distinctUntilChanged()

    // The sessions the attendee speaks at in those groups, with their locations and the tags shown
    // in the schedule (the generated queries take their arguments in the order of their SQL).
    private fun sessions(eventId: Long, attendeeId: Long): Observable<List<AttendeeDetails.Session>> =
        Observable.combineLatest(locale(eventId), groupIds(eventId), BiFunction<String, List<Long>, Pair<String, List<Long>>> { locale, groups -> locale to groups })
            .switchMap { (locale, groups) ->
                scheduleQueries.mapAttendees(groups, attendeeId, locale, eventId) { sessionId, title, startDate -> Triple(sessionId, title, startDate) }
                    .asObservable().mapToList()
                    .map { rows ->
                        rows.map { (sessionId, title, startDate) ->
                            AttendeeDetails.Session(
                                sessionId, title, startDate,
                                scheduleQueries.getNamesByIds(eventId, locale, groups, sessionId).executeAsOne(),
                                scheduleQueries.getSessionsByTag(groups, eventId, locale, sessionId, -1L, TagVisibility.VISIBLE_IN_SCHEDULE).executeAsList()
                            )
                        }
                    }
            }

    /**
     * Nothing runs until subscription, and an empty sync result costs no statement.
     */
    override fun deleteAttendees(obsoleteUuids: List<String>): Completable = Completable.fromAction {
        if (obsoleteUuids.isNotEmpty()) attendeeQueries.deleteByTokens(obsoleteUuids)
    }

    override fun insertAttendees(attendees: List<AttendeeEntity>): Completable = Completable.fromAction {
        // The batch is one transaction: the rows commit together, and an exception from any insert
        // rolls them all back and reaches the subscriber as an error.
        attendeeQueries.transaction {
            attendees.forEach { attendeeQueries.insertAttendee(it) }
        }
    }

    /**
     * firstElement takes only the locale's current value, so this is a one-shot read. A null row
     * makes fromCallable complete empty, and more than one matching row makes executeAsOneOrNull
     * throw.
     */
    override fun findAttendeeInEvent(eventId: Long, attendeeId: Long): Maybe<Attendee> =
        locale(eventId).firstElement().flatMap { locale ->
            Maybe.fromCallable { attendeeQueries.selectAttendeesByIds(eventId, locale, listOf(attendeeId)).executeAsOneOrNull()?.asRepositoryEntity() }
        }

    // The newest updatedAt of the event's attendees in the locale, 0 when there are none.
    override fun countAttendees(eventId: Long, term: String): Single<Long> =
        Single.fromCallable { attendeeQueries.findIds(eventId, term).executeAsOneOrNull() ?: 0L }

    /**
     * eventId only chooses the locale; the header query takes the attendee id and that locale, and
     * mapToOne needs exactly one row on each run.
     */
    override fun observeAttendeeHeader(eventId: Long, attendeeId: Long): Observable<AttendeeHeader> =
        locale(eventId).switchMap { scheduleQueries.getAttendeeSummaries(attendeeId, it).asObservable().mapToOne() }

    /**
     * A live list for the given ids in the current locale, with rows in whatever order the query
     * returns them.
     */
    override fun getAttendees(eventId: Long, attendeeIds: List<Long>): Observable<List<Attendee>> =
        locale(eventId).switchMap { attendeeQueries.selectAttendeesByIds(eventId, it, attendeeIds).asObservable().mapToList() }
            .map { list -> list.map { it.asRepositoryEntity() } }

    /**
     * A missing row completes the Maybe empty; the query must match at most one row, or
     * executeAsOneOrNull throws.
     */
    override fun findAttendee(attendeeId: Long): Maybe<Attendee> =
        Maybe.fromCallable { attendeeQueries.selectAttendees(attendeeId).executeAsOneOrNull()?.asRepositoryEntity() }

    /**
     * Empty tokens give a single empty list and complete without running a query; otherwise the
     * result stays live and follows the locale.
     */
    override fun getAttendeeIdsByUuids(eventId: Long, tokens: Collection<String>): Observable<List<Long>> =
        if (tokens.isEmpty()) Observable.just(emptyList())
        else locale(eventId).switchMap { attendeeQueries.findIdByTokenAndRole(matchQuery(tokens), eventId, it, DbAttendeeRole.SPEAKER).asObservable().mapToList() }

    /**
     * Rows per page, as requested through pageConfig.
     */
    private companion object {
        const val PAGE_SIZE = 50
    }
}

/**
 * Maps a database row to Attendee by position, so the argument order must match the Attendee
 * constructor. The row's isAuthorized and isRefused become authorized and refused, and role goes
 * through the enum mapper.
 */
fun AttendeeEntity.asRepositoryEntity() = Attendee(
    uuid, attendeeId, firstName, lastName, phone, email, city, image, originalImage, thumbnail,
    company, position, facebook, twitter, vk, linkedIn, instagram, skills, interests, description,
    updatedAt, eventId, locale, role.asRepositoryEntity(), isAuthorized, isRefused
)
