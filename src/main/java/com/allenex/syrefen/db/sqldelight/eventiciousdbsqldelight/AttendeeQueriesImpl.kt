/*
 * Runs the attendee reads and writes over a SQLDelight SqlDriver. Each public read wraps its
 * arguments in an inner Query subclass whose execute() runs one SQLite statement, and a lambda
 * maps each cursor row to a value, an AttendeeEntity or the caller's mapper result. Every Query
 * subclass registers its listeners in one of the copy-on-write lists held as fields. The two
 * writes, insertAttendee and deleteByTokens, pass those lists, plus lists from sibling query
 * objects reached through database, to notifyQueries so observers re-run their reads. The list
 * reads filter by eventId and locale and can narrow by role, a full-text token or a device's live
 * favorites; the paged ones sort by last then first name and page with LIMIT and OFFSET, and each
 * has a count query with the same filters for sizing the list.
 */
package com.allenex.syrefen.db.sqldelight.eventiciousdbsqldelight

import com.allenex.syrefen.db.sqldelight.Attendee2 as AttendeeEntity
import com.allenex.syrefen.db.sqldelight.AttendeeQueries2
import com.allenex.syrefen.db.sqldelight.AttendeeRole
import com.allenex.syrefen.db.sqldelight.FavoriteType
import com.squareup.sqldelight.Query
import com.squareup.sqldelight.TransacterImpl
import com.squareup.sqldelight.db.SqlCursor
import com.squareup.sqldelight.db.SqlDriver
import com.squareup.sqldelight.internal.copyOnWriteList

/**
 * Owns the attendee statements for one database. database supplies the role and favorite-type
 * adapters and the listener lists of sibling query objects, and driver runs every statement.
 * Extending TransacterImpl gives the class transaction support, notifyQueries and createArguments.
 */
internal class AttendeeQueriesImpl(
  internal val database: SyrefenDatabaseImpl,
  private val driver: SqlDriver
) : TransacterImpl(driver), AttendeeQueries2 {
  /**
   * Listener lists, one per read query kind, each handed to the matching Query constructor so
   * observers attach there. A write walks these lists through notifyQueries. Copy-on-write lists
   * let a listener be added or removed while a notification is iterating without a
   * ConcurrentModificationException.
   */
  internal val lastUpdateTime: MutableList<Query<*>> = copyOnWriteList()

  internal val attendee: MutableList<Query<*>> = copyOnWriteList()

  internal val attendeeWithLocale: MutableList<Query<*>> = copyOnWriteList()

  internal val attendeesWithId: MutableList<Query<*>> = copyOnWriteList()

  internal val attendeesPagedCount: MutableList<Query<*>> = copyOnWriteList()

  internal val attendeesPaged: MutableList<Query<*>> = copyOnWriteList()

  internal val speakersPagedCount: MutableList<Query<*>> = copyOnWriteList()

  internal val speakersPaged: MutableList<Query<*>> = copyOnWriteList()

  internal val favoriteAttendeesPagedCount: MutableList<Query<*>> = copyOnWriteList()

  internal val favoriteAttendeesPaged: MutableList<Query<*>> = copyOnWriteList()

  internal val favoriteSpeakersPagedCount: MutableList<Query<*>> = copyOnWriteList()

  internal val favoriteSpeakersPaged: MutableList<Query<*>> = copyOnWriteList()

  internal val searchAttendeesPagedCount: MutableList<Query<*>> = copyOnWriteList()

  internal val searchAttendeesPaged: MutableList<Query<*>> = copyOnWriteList()

  internal val searchAttendeesExceptCurrentProfilePagedCount: MutableList<Query<*>> =
      copyOnWriteList()

  internal val searchAttendeesExceptCurrentProfilePaged: MutableList<Query<*>> =
      copyOnWriteList()

  internal val searchSpeakersPagedCount: MutableList<Query<*>> = copyOnWriteList()

  internal val searchSpeakersPaged: MutableList<Query<*>> = copyOnWriteList()

  /**
   * Unlike the other search lists, this one backs a query that reads attendee_fts_light_hack
   * instead of attendee_fts_hack.
   */
  internal val searchSpeakersIds: MutableList<Query<*>> = copyOnWriteList()

  internal val attendeesIndexData: MutableList<Query<*>> = copyOnWriteList()

  internal val speakersIndexData: MutableList<Query<*>> = copyOnWriteList()

  internal val attendeesIndexAlphabet: MutableList<Query<*>> = copyOnWriteList()

  internal val speakersIndexAlphabet: MutableList<Query<*>> = copyOnWriteList()

  /**
   * Yields the newest updatedAt among the event's attendees in one locale: the query sorts
   * descending and keeps one row, so for rows updated at 100, 250 and 180 the result is 250. When
   * nothing matches, the cursor is empty and the mapper never runs.
   */
  public override fun findIds(eventId: Long, locale: String): Query<Long> =
      LastUpdateTime(eventId, locale) { cursor ->
    cursor.getLong(0)!!
  }

  /**
   * Reads whole rows filtered only on attendeeId, so if that id is stored under several events or
   * locales, each of those rows is returned. The mapper reads SELECT attendee.* by position, in
   * the order insertAttendee binds: uuid, attendeeId, eighteen optional text fields, updatedAt,
   * eventId, locale, role, isAuthorized and isRefused. Role text goes through the role adapter,
   * and each flag is true only when the stored integer equals 1.
   */
  public override fun selectAttendees(attendeeId: Long): Query<AttendeeEntity> =
      Attendee(attendeeId) { cursor ->
    AttendeeEntity.AttendeeImpl(
      cursor.getString(0)!!,
      cursor.getLong(1)!!,
      cursor.getString(2),
      cursor.getString(3),
      cursor.getString(4),
      cursor.getString(5),
      cursor.getString(6),
      cursor.getString(7),
      cursor.getString(8),
      cursor.getString(9),
      cursor.getString(10),
      cursor.getString(11),
      cursor.getString(12),
      cursor.getString(13),
      cursor.getString(14),
      cursor.getString(15),
      cursor.getString(16),
      cursor.getString(17),
      cursor.getString(18),
      cursor.getString(19),
      cursor.getLong(20)!!,
      cursor.getLong(21)!!,
      cursor.getString(22)!!,
      database.attendeeAdapter.roleAdapter.decode(cursor.getString(23)!!),
      cursor.getLong(24)!! == 1L,
      cursor.getLong(25)!! == 1L
    )
  }

  /**
   * Counts non-refused attendees of the event and locale. The filters match AttendeesPaged, so the
   * total equals the number of rows that paging through mapHeadersByFavorite can reach. COUNT(*)
   * returns one row even when nothing matches, giving 0.
   */
  public override fun countAttendees(eventId: Long, locale: String): Query<Long> =
      AttendeesPagedCount(eventId, locale) { cursor ->
    cursor.getLong(0)!!
  }

  /**
   * Loads full rows for a set of attendee ids within one event and locale, using the same
   * positional 26-column mapping as selectAttendees. A duplicated id in the collection does not
   * duplicate rows, because IN only tests membership.
   */
  public override fun selectAttendeesByIds(
    eventId: Long,
    locale: String,
    ids: Collection<Long>
  ): Query<AttendeeEntity> = AttendeesWithId(eventId, locale, ids) { cursor ->
    AttendeeEntity.AttendeeImpl(
      cursor.getString(0)!!,
      cursor.getLong(1)!!,
      cursor.getString(2),
      cursor.getString(3),
      cursor.getString(4),
      cursor.getString(5),
      cursor.getString(6),
      cursor.getString(7),
      cursor.getString(8),
      cursor.getString(9),
      cursor.getString(10),
      cursor.getString(11),
      cursor.getString(12),
      cursor.getString(13),
      cursor.getString(14),
      cursor.getString(15),
      cursor.getString(16),
      cursor.getString(17),
      cursor.getString(18),
      cursor.getString(19),
      cursor.getLong(20)!!,
      cursor.getLong(21)!!,
      cursor.getString(22)!!,
      database.attendeeAdapter.roleAdapter.decode(cursor.getString(23)!!),
      cursor.getLong(24)!! == 1L,
      cursor.getLong(25)!! == 1L
    )
  }

  /**
   * Full row for one attendee id in one locale, with the same positional mapping as
   * selectAttendees. The filter is attendeeId and locale only, so rows of that id in other events
   * are included.
   */
  public override fun selectAttendeesByText(attendeeId: Long, locale: String):
      Query<AttendeeEntity> = AttendeeWithLocale(attendeeId, locale) { cursor ->
    AttendeeEntity.AttendeeImpl(
      cursor.getString(0)!!,
      cursor.getLong(1)!!,
      cursor.getString(2),
      cursor.getString(3),
      cursor.getString(4),
      cursor.getString(5),
      cursor.getString(6),
      cursor.getString(7),
      cursor.getString(8),
      cursor.getString(9),
      cursor.getString(10),
      cursor.getString(11),
      cursor.getString(12),
      cursor.getString(13),
      cursor.getString(14),
      cursor.getString(15),
      cursor.getString(16),
      cursor.getString(17),
      cursor.getString(18),
      cursor.getString(19),
      cursor.getLong(20)!!,
      cursor.getLong(21)!!,
      cursor.getString(22)!!,
      database.attendeeAdapter.roleAdapter.decode(cursor.getString(23)!!),
      cursor.getLong(24)!! == 1L,
      cursor.getLong(25)!! == 1L
    )
  }

  /**
   * Pages non-refused attendees of one event and locale, sorted by last then first name, with a
   * flag telling whether this device holds a live favorite of favoriteType for each. The ten
   * selected columns reach mapper in select order, with role decoded and the two integer flags
   * compared with 1. With limit 20 and offset 40, the 41st to 60th attendees come back, or fewer
   * on the last page.
   */
  public override fun <T : Any> mapHeadersByFavorite(
    eventId: Long,
    deviceId: String,
    favoriteType: FavoriteType,
    locale: String,
    limit: Long,
    offset: Long,
    mapper: (
      eventId: Long,
      attendeeId: Long,
      firstName: String?,
      lastName: String?,
      company: String?,
      position: String?,
      thumbnail: String?,
      role: AttendeeRole,
      isAuthorized: Boolean,
      isFavorite: Boolean
    ) -> T
  ): Query<T> = AttendeesPaged(eventId, deviceId, favoriteType, locale, limit, offset) {
      cursor ->
    mapper(
      cursor.getLong(0)!!,
      cursor.getLong(1)!!,
      cursor.getString(2),
      cursor.getString(3),
      cursor.getString(4),
      cursor.getString(5),
      cursor.getString(6),
      database.attendeeAdapter.roleAdapter.decode(cursor.getString(7)!!),
      cursor.getLong(8)!! == 1L,
      cursor.getLong(9)!! == 1L
    )
  }

  /**
   * Counts attendees whose full-text content matches token within one event, locale and role. The
   * filters equal those of SearchSpeakersPaged, so the total matches what
   * mapHeadersByFavoriteTextAndRole can page through.
   */
  public override fun findIdByTokenAndRoleOf(
    token: String,
    eventId: Long,
    locale: String,
    attendeeRole: AttendeeRole
  ): Query<Long> = SearchSpeakersPagedCount(token, eventId, locale, attendeeRole) { cursor ->
    cursor.getLong(0)!!
  }

  /**
   * Counts attendees of one role in the event and locale, with the same filters as SpeakersPaged,
   * so it sizes the pages of mapHeadersByRoleAndFavorite.
   */
  public override fun findIdByRole(
    eventId: Long,
    locale: String,
    attendeeRole: AttendeeRole
  ): Query<Long> = SpeakersPagedCount(eventId, locale, attendeeRole) { cursor ->
    cursor.getLong(0)!!
  }

  /**
   * Passes mapper each distinct uppercase first letter of a last name for one role, via
   * SpeakersIndexAlphabet. The query skips null and empty last names, so the letter string is
   * never null.
   */
  public override fun <T : Any> mapNamesByRoleInEvent(
    eventId: Long,
    locale: String,
    attendeeRole: AttendeeRole,
    mapper: (String) -> T
  ): Query<T> = SpeakersIndexAlphabet(eventId, locale, attendeeRole) { cursor ->
    mapper(cursor.getString(0)!!)
  }

  /**
   * Passes mapper one uppercase first letter per qualifying attendee, repeats kept, in last-name
   * order; see AttendeesIndexData.
   */
  public override fun <T : Any> mapNamesForEvent(
    eventId: Long,
    locale: String,
    mapper: (String) -> T
  ): Query<T> = AttendeesIndexData(eventId, locale) { cursor -> mapper(cursor.getString(0)!!) }

  /**
   * Deduplicated counterpart of mapNamesForEvent, with each first letter appearing once; see
   * AttendeesIndexAlphabet.
   */
  public override fun <T : Any> mapNames(
    eventId: Long,
    locale: String,
    mapper: (String) -> T
  ): Query<T> = AttendeesIndexAlphabet(eventId, locale) { cursor -> mapper(cursor.getString(0)!!) }

  /**
   * Same paging, sort and ten-column row shape as mapHeadersByFavorite, narrowed to attendees
   * whose encoded role equals attendeeRole, via SpeakersPaged; findIdByRole gives the total.
   */
  public override fun <T : Any> mapHeadersByRoleAndFavorite(
    eventId: Long,
    deviceId: String,
    favoriteType: FavoriteType,
    locale: String,
    attendeeRole: AttendeeRole,
    limit: Long,
    offset: Long,
    mapper: (
      eventId: Long,
      attendeeId: Long,
      firstName: String?,
      lastName: String?,
      company: String?,
      position: String?,
      thumbnail: String?,
      role: AttendeeRole,
      isAuthorized: Boolean,
      isFavorite: Boolean
    ) -> T
  ): Query<T> = SpeakersPaged(eventId, deviceId, favoriteType, locale, attendeeRole,
      limit, offset) { cursor ->
    mapper(
      cursor.getLong(0)!!,
      cursor.getLong(1)!!,
      cursor.getString(2),
      cursor.getString(3),
      cursor.getString(4),
      cursor.getString(5),
      cursor.getString(6),
      database.attendeeAdapter.roleAdapter.decode(cursor.getString(7)!!),
      cursor.getLong(8)!! == 1L,
      cursor.getLong(9)!! == 1L
    )
  }

  /**
   * Per-attendee first letters of last names for one role, repeats kept, from SpeakersIndexData.
   */
  public override fun <T : Any> mapNamesByRole(
    eventId: Long,
    locale: String,
    attendeeRole: AttendeeRole,
    mapper: (String) -> T
  ): Query<T> = SpeakersIndexData(eventId, locale, attendeeRole) { cursor ->
    mapper(cursor.getString(0)!!)
  }

  /**
   * Pages only attendees of one role that this device has favorited with favoriteType, via
   * FavoriteSpeakersPaged. The query keeps only favorited rows, so the isFavorite value given to
   * mapper is always true. findIdByRoleAndFavorite counts the same set.
   */
  public override fun <T : Any> mapHeadersByFavoriteAndRole(
    eventId: Long,
    locale: String,
    attendeeRole: AttendeeRole,
    deviceId: String,
    favoriteType: FavoriteType,
    limit: Long,
    offset: Long,
    mapper: (
      eventId: Long,
      attendeeId: Long,
      firstName: String?,
      lastName: String?,
      company: String?,
      position: String?,
      thumbnail: String?,
      role: AttendeeRole,
      isAuthorized: Boolean,
      isFavorite: Boolean
    ) -> T
  ): Query<T> = FavoriteSpeakersPaged(eventId, locale, attendeeRole, deviceId,
      favoriteType, limit, offset) { cursor ->
    mapper(
      cursor.getLong(0)!!,
      cursor.getLong(1)!!,
      cursor.getString(2),
      cursor.getString(3),
      cursor.getString(4),
      cursor.getString(5),
      cursor.getString(6),
      database.attendeeAdapter.roleAdapter.decode(cursor.getString(7)!!),
      cursor.getLong(8)!! == 1L,
      cursor.getLong(9)!! == 1L
    )
  }

  /**
   * Counts non-refused attendees of the event and locale for whom this device holds a favorite of
   * favoriteType that is not marked deleted; the filters equal those of FavoriteAttendeesPaged.
   */
  public override fun findIdByTextAndFavorite(
    eventId: Long,
    locale: String,
    deviceId: String,
    favoriteType: FavoriteType
  ): Query<Long> = FavoriteAttendeesPagedCount(eventId, locale, deviceId, favoriteType) {
      cursor ->
    cursor.getLong(0)!!
  }

  /**
   * Pages the favorited attendees that findIdByTextAndFavorite counts. Each row reaches mapper
   * with isFavorite true, since the WHERE clause already requires the favorite.
   */
  public override fun <T : Any> mapHeadersByTextAndFavorite(
    eventId: Long,
    locale: String,
    deviceId: String,
    favoriteType: FavoriteType,
    limit: Long,
    offset: Long,
    mapper: (
      eventId: Long,
      attendeeId: Long,
      firstName: String?,
      lastName: String?,
      company: String?,
      position: String?,
      thumbnail: String?,
      role: AttendeeRole,
      isAuthorized: Boolean,
      isFavorite: Boolean
    ) -> T
  ): Query<T> = FavoriteAttendeesPaged(eventId, locale, deviceId, favoriteType, limit,
      offset) { cursor ->
    mapper(
      cursor.getLong(0)!!,
      cursor.getLong(1)!!,
      cursor.getString(2),
      cursor.getString(3),
      cursor.getString(4),
      cursor.getString(5),
      cursor.getString(6),
      database.attendeeAdapter.roleAdapter.decode(cursor.getString(7)!!),
      cursor.getLong(8)!! == 1L,
      cursor.getLong(9)!! == 1L
    )
  }

  /**
   * Counts favorited attendees of one role with the filters of FavoriteSpeakersPaged, sizing
   * mapHeadersByFavoriteAndRole.
   */
  public override fun findIdByRoleAndFavorite(
    eventId: Long,
    locale: String,
    attendeeRole: AttendeeRole,
    deviceId: String,
    favoriteType: FavoriteType
  ): Query<Long> = FavoriteSpeakersPagedCount(eventId, locale, attendeeRole, deviceId,
      favoriteType) { cursor ->
    cursor.getLong(0)!!
  }

  /**
   * Full-text search over attendees of one role, paged and sorted by name, with this device's
   * favorite flag per row; findIdByTokenAndRoleOf returns the matching total.
   */
  public override fun <T : Any> mapHeadersByFavoriteTextAndRole(
    eventId: Long,
    deviceId: String,
    favoriteType: FavoriteType,
    token: String,
    locale: String,
    attendeeRole: AttendeeRole,
    limit: Long,
    offset: Long,
    mapper: (
      eventId: Long,
      attendeeId: Long,
      firstName: String?,
      lastName: String?,
      company: String?,
      position: String?,
      thumbnail: String?,
      role: AttendeeRole,
      isAuthorized: Boolean,
      isFavorite: Boolean
    ) -> T
  ): Query<T> = SearchSpeakersPaged(eventId, deviceId, favoriteType, token, locale,
      attendeeRole, limit, offset) { cursor ->
    mapper(
      cursor.getLong(0)!!,
      cursor.getLong(1)!!,
      cursor.getString(2),
      cursor.getString(3),
      cursor.getString(4),
      cursor.getString(5),
      cursor.getString(6),
      database.attendeeAdapter.roleAdapter.decode(cursor.getString(7)!!),
      cursor.getLong(8)!! == 1L,
      cursor.getLong(9)!! == 1L
    )
  }

  /**
   * Full-text search over non-refused attendees of the event and locale, paged and sorted by name,
   * with a favorite flag per row; findIdByToken gives the total.
   */
  public override fun <T : Any> mapHeadersByFavoriteAndText(
    eventId: Long,
    deviceId: String,
    favoriteType: FavoriteType,
    token: String,
    locale: String,
    limit: Long,
    offset: Long,
    mapper: (
      eventId: Long,
      attendeeId: Long,
      firstName: String?,
      lastName: String?,
      company: String?,
      position: String?,
      thumbnail: String?,
      role: AttendeeRole,
      isAuthorized: Boolean,
      isFavorite: Boolean
    ) -> T
  ): Query<T> = SearchAttendeesPaged(eventId, deviceId, favoriteType, token, locale, limit,
      offset) { cursor ->
    mapper(
      cursor.getLong(0)!!,
      cursor.getLong(1)!!,
      cursor.getString(2),
      cursor.getString(3),
      cursor.getString(4),
      cursor.getString(5),
      cursor.getString(6),
      database.attendeeAdapter.roleAdapter.decode(cursor.getString(7)!!),
      cursor.getLong(8)!! == 1L,
      cursor.getLong(9)!! == 1L
    )
  }

  /**
   * Same search as mapHeadersByFavoriteAndText but leaves out the attendee whose id equals
   * attendeeId. If token matches attendees 5, 7 and 9 and attendeeId is 7, only 5 and 9 can
   * appear. findIdByTokenAndSession counts the same set.
   */
  public override fun <T : Any> mapHeadersByFavoriteAndTextForSession(
    eventId: Long,
    deviceId: String,
    favoriteType: FavoriteType,
    token: String,
    locale: String,
    attendeeId: Long,
    limit: Long,
    offset: Long,
    mapper: (
      eventId: Long,
      attendeeId: Long,
      firstName: String?,
      lastName: String?,
      company: String?,
      position: String?,
      thumbnail: String?,
      role: AttendeeRole,
      isAuthorized: Boolean,
      isFavorite: Boolean
    ) -> T
  ): Query<T> = SearchAttendeesExceptCurrentProfilePaged(eventId, deviceId, favoriteType,
      token, locale, attendeeId, limit, offset) { cursor ->
    mapper(
      cursor.getLong(0)!!,
      cursor.getLong(1)!!,
      cursor.getString(2),
      cursor.getString(3),
      cursor.getString(4),
      cursor.getString(5),
      cursor.getString(6),
      database.attendeeAdapter.roleAdapter.decode(cursor.getString(7)!!),
      cursor.getLong(8)!! == 1L,
      cursor.getLong(9)!! == 1L
    )
  }

  /**
   * Total for the search in mapHeadersByFavoriteAndText. The count query numbers token as ?1 while
   * the paged query numbers it ?4, so each binds in its own order.
   */
  public override fun findIdByToken(
    token: String,
    eventId: Long,
    locale: String
  ): Query<Long> = SearchAttendeesPagedCount(token, eventId, locale) { cursor ->
    cursor.getLong(0)!!
  }

  /**
   * Total for mapHeadersByFavoriteAndTextForSession, dropping attendeeId from the count just as
   * the paged query drops it from the rows.
   */
  public override fun findIdByTokenAndSession(
    token: String,
    eventId: Long,
    locale: String,
    attendeeId: Long
  ): Query<Long> = SearchAttendeesExceptCurrentProfilePagedCount(token, eventId, locale,
      attendeeId) { cursor ->
    cursor.getLong(0)!!
  }

  /**
   * Returns matching attendee ids, one row per match, not a count. It searches
   * attendee_fts_light_hack and has no LIMIT or ORDER BY, so every match comes back in whatever
   * order SQLite produces.
   */
  public override fun findIdByTokenAndRole(
    token: String,
    eventId: Long,
    locale: String,
    attendeeRole: AttendeeRole
  ): Query<Long> = SearchSpeakersIds(token, eventId, locale, attendeeRole) { cursor ->
    cursor.getLong(0)!!
  }

  /**
   * Deletes every attendee row whose uuid is in attendeeUuids, across all events and locales, then
   * notifies every attendee-backed query.
   */
  public override fun deleteByTokens(attendeeUuids: Collection<String>) {
    // Builds the numbered placeholder list for IN starting at ?1, since the uuids are the only
    // parameters; three uuids give ?1, ?2 and ?3.
    val attendeeUuidsIndexes = createArguments(count = attendeeUuids.size, offset = 1)
    // The SQL text changes with the number of uuids, so no fixed statement identifier is passed
    // and the driver cannot reuse one cached statement across calls. The parameter count given is
    // the collection size.
    driver.execute(null, """
    |DELETE FROM attendee
    |WHERE attendee.uuid IN $attendeeUuidsIndexes
    """.trimMargin(), attendeeUuids.size) {
      // SQLite parameters are 1-based, so binding starts at 1 and the nth uuid in iteration order
      // fills ?n.
      var index = 1
      attendeeUuids.forEach { bindString(index++, it) }
    }
    // Notify every query that depends on the attendee table
    notifyQueries(-1610473349) {
      // The sum also includes listener lists from the attendee details, schedule and session
      // details query objects. A new query that reads attendee must have its list added to this
      // block and to the one in insertAttendee, or its observers will not refresh after writes.
      database.attendeeDetailsQueries.attendeeHeaderListeners +
          database.attendeeDetailsQueries.attendeeSessionListeners +
          database.scheduleQueries.speakerQuery +
          database.sessionDetailsQueries.sessionDetailsSpeaker +
          database.attendeeQueries.lastUpdateTime +
          database.attendeeQueries.attendee +
          database.attendeeQueries.attendeeWithLocale +
          database.attendeeQueries.attendeesWithId +
          database.attendeeQueries.attendeesPagedCount +
          database.attendeeQueries.attendeesPaged +
          database.attendeeQueries.speakersPagedCount +
          database.attendeeQueries.speakersPaged +
          database.attendeeQueries.favoriteAttendeesPagedCount +
          database.attendeeQueries.favoriteAttendeesPaged +
          database.attendeeQueries.favoriteSpeakersPagedCount +
          database.attendeeQueries.favoriteSpeakersPaged +
          database.attendeeQueries.searchAttendeesPagedCount +
          database.attendeeQueries.searchAttendeesPaged +
          database.attendeeQueries.searchAttendeesExceptCurrentProfilePagedCount +
          database.attendeeQueries.searchAttendeesExceptCurrentProfilePaged +
          database.attendeeQueries.searchSpeakersPagedCount +
          database.attendeeQueries.searchSpeakersPaged +
          database.attendeeQueries.searchSpeakersIds +
          database.attendeeQueries.attendeesIndexData +
          database.attendeeQueries.speakersIndexData +
          database.attendeeQueries.attendeesIndexAlphabet +
          database.attendeeQueries.speakersIndexAlphabet
    }
  }

  /**
   * Writes one attendee row. If it conflicts with an existing row on a unique or primary key, OR
   * REPLACE swaps the old row out instead of failing. It then notifies the same listener lists as
   * deleteByTokens.
   */
  public override fun insertAttendee(attendee: AttendeeEntity) {
    // The 26 positional placeholders follow the table's column order, the same order the 26-column
    // mappers read from SELECT attendee.*. Adding or reordering a column means updating these
    // binds and every such mapper together.
    driver.execute(-1458807415, """
    |INSERT OR REPLACE INTO attendee VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)
    """.trimMargin(), 26) {
      // bindString and bindLong accept nullable values, so an absent optional field is stored as
      // SQL NULL.
      bindString(1, attendee.uuid)
      bindLong(2, attendee.attendeeId)
      bindString(3, attendee.firstName)
      bindString(4, attendee.lastName)
      bindString(5, attendee.phone)
      bindString(6, attendee.email)
      bindString(7, attendee.city)
      bindString(8, attendee.image)
      bindString(9, attendee.originalImage)
      bindString(10, attendee.thumbnail)
      bindString(11, attendee.company)
      bindString(12, attendee.position)
      bindString(13, attendee.facebook)
      bindString(14, attendee.twitter)
      bindString(15, attendee.vk)
      bindString(16, attendee.linkedIn)
      bindString(17, attendee.instagram)
      bindString(18, attendee.skills)
      bindString(19, attendee.interests)
      bindString(20, attendee.description)
      bindLong(21, attendee.updatedAt)
      bindLong(22, attendee.eventId)
      bindString(23, attendee.locale)
      // Role is stored in the adapter's encoded text form, the same encoding the read queries bind
      // when they filter by role, so the SQL equality checks line up.
      bindString(24, database.attendeeAdapter.roleAdapter.encode(attendee.role))
      // Flags are stored as 1 or 0. The mappers treat only 1 as true, and the list queries compare
      // isRefused with 0.
      bindLong(25, if (attendee.isAuthorized) 1L else 0L)
      bindLong(26, if (attendee.isRefused) 1L else 0L)
    }
    // Notify every query that depends on the attendee table
    notifyQueries(-1458807415) {
      database.attendeeDetailsQueries.attendeeHeaderListeners +
          database.attendeeDetailsQueries.attendeeSessionListeners +
          database.scheduleQueries.speakerQuery +
          database.sessionDetailsQueries.sessionDetailsSpeaker +
          database.attendeeQueries.lastUpdateTime +
          database.attendeeQueries.attendee +
          database.attendeeQueries.attendeeWithLocale +
          database.attendeeQueries.attendeesWithId +
          database.attendeeQueries.attendeesPagedCount +
          database.attendeeQueries.attendeesPaged +
          database.attendeeQueries.speakersPagedCount +
          database.attendeeQueries.speakersPaged +
          database.attendeeQueries.favoriteAttendeesPagedCount +
          database.attendeeQueries.favoriteAttendeesPaged +
          database.attendeeQueries.favoriteSpeakersPagedCount +
          database.attendeeQueries.favoriteSpeakersPaged +
          database.attendeeQueries.searchAttendeesPagedCount +
          database.attendeeQueries.searchAttendeesPaged +
          database.attendeeQueries.searchAttendeesExceptCurrentProfilePagedCount +
          database.attendeeQueries.searchAttendeesExceptCurrentProfilePaged +
          database.attendeeQueries.searchSpeakersPagedCount +
          database.attendeeQueries.searchSpeakersPaged +
          database.attendeeQueries.searchSpeakersIds +
          database.attendeeQueries.attendeesIndexData +
          database.attendeeQueries.speakersIndexData +
          database.attendeeQueries.attendeesIndexAlphabet +
          database.attendeeQueries.speakersIndexAlphabet
    }
  }

  /**
   * Query for findIds. It keeps eventId and locale so execute() can run again after a notification
   * and read the current table.
   */
  inner class LastUpdateTime<out T : Any>(
    val eventId: Long,
    val locale: String,
    mapper: (SqlCursor) -> T
  ) : Query<T>(lastUpdateTime, mapper) {
    override fun execute(): SqlCursor = driver.executeQuery(-1043404484, """
    |SELECT attendee.updatedAt FROM attendee
    |WHERE attendee.eventId = ?1
    |AND attendee.locale = ?2
    |ORDER BY attendee.updatedAt DESC
    |LIMIT 1
    """.trimMargin(), 2) {
      // Values are bound in ascending index order to match the ?1 and ?2 numbers in the text; the
      // same pattern holds in every query below.
      var index = 1
      bindLong(index++, eventId)
      bindString(index++, locale)
    }

    override fun toString(): String = "Attendee.sq:lastUpdateTime"
  }

  /**
   * Backs selectAttendees; its observers attach to the attendee list.
   */
  inner class Attendee<out T : Any>(
    val attendeeId: Long,
    mapper: (SqlCursor) -> T
  ) : Query<T>(attendee, mapper) {
    override fun execute(): SqlCursor = driver.executeQuery(-1753615478, """
    |SELECT attendee.* FROM attendee
    |WHERE attendee.attendeeId = ?1
    """.trimMargin(), 1) {
      var index = 1
      bindLong(index++, attendeeId)
    }

    override fun toString(): String = "Attendee.sq:attendee"
  }

  /**
   * Backs selectAttendeesByText; it filters on attendeeId and locale.
   */
  inner class AttendeeWithLocale<out T : Any>(
    val attendeeId: Long,
    val locale: String,
    mapper: (SqlCursor) -> T
  ) : Query<T>(attendeeWithLocale, mapper) {
    override fun execute(): SqlCursor = driver.executeQuery(-1715410454, """
    |SELECT attendee.* FROM attendee
    |WHERE attendee.attendeeId = ?1
    |AND attendee.locale = ?2
    """.trimMargin(), 2) {
      var index = 1
      bindLong(index++, attendeeId)
      bindString(index++, locale)
    }

    override fun toString(): String = "Attendee.sq:attendeeWithLocale"
  }

  inner class AttendeesWithId<out T : Any>(
    val eventId: Long,
    val locale: String,
    val ids: Collection<Long>,
    mapper: (SqlCursor) -> T
  ) : Query<T>(attendeesWithId, mapper) {
    /**
     * The statement text is rebuilt on every execute, because the number of id placeholders
     * follows ids.size.
     */
    override fun execute(): SqlCursor {
      // Id placeholders start at ?3 because ?1 and ?2 belong to eventId and locale. With ids 10,
      // 20 and 30 the list is ?3, ?4 and ?5, and the statement takes ids.size + 2 = 5 parameters.
      val idsIndexes = createArguments(count = ids.size, offset = 3)
      // No statement identifier is passed because the text differs for each id count.
      return driver.executeQuery(null, """
      |SELECT attendee.* FROM attendee
      |WHERE attendee.eventId = ?1
      |AND attendee.locale = ?2
      |AND attendee.attendeeId IN $idsIndexes
      """.trimMargin(), ids.size + 2) {
        var index = 1
        bindLong(index++, eventId)
        bindString(index++, locale)
        // index is 3 when this loop begins, so each id lands on the placeholder createArguments
        // numbered for it.
        ids.forEach { bindLong(index++, it) }
      }
    }

    override fun toString(): String = "Attendee.sq:attendeesWithId"
  }

  /**
   * Counting half of the plain attendee list; it keeps only rows with isRefused equal to 0, like
   * AttendeesPaged.
   */
  inner class AttendeesPagedCount<out T : Any>(
    val eventId: Long,
    val locale: String,
    mapper: (SqlCursor) -> T
  ) : Query<T>(attendeesPagedCount, mapper) {
    override fun execute(): SqlCursor = driver.executeQuery(-1187482269, """
    |SELECT COUNT(*) FROM attendee
    |WHERE attendee.eventId = ?1
    |AND attendee.locale = ?2
    |AND attendee.isRefused = 0
    """.trimMargin(), 2) {
      var index = 1
      bindLong(index++, eventId)
      bindString(index++, locale)
    }

    override fun toString(): String = "Attendee.sq:attendeesPagedCount"
  }

  /**
   * Backs mapHeadersByFavorite and carries paging state: each limit and offset pair is a separate
   * Query object.
   */
  inner class AttendeesPaged<out T : Any>(
    val eventId: Long,
    val deviceId: String,
    val favoriteType: FavoriteType,
    val locale: String,
    val limit: Long,
    val offset: Long,
    mapper: (SqlCursor) -> T
  ) : Query<T>(attendeesPaged, mapper) {
    /**
     * Lets code holding one of these Query objects reach the owning AttendeeQueriesImpl.
     */
    val queries get() = this@AttendeeQueriesImpl

    /**
     * ?1 appears twice: eventId limits both the favorite lookup and the attendee rows, so it is
     * bound once. EXISTS yields 1 or 0, which becomes isFavorite. Favorites with isDeleted other
     * than 0 do not count, and favoriteType is compared in the favorite adapter's encoded form.
     */
    override fun execute(): SqlCursor = driver.executeQuery(803599116, """
    |SELECT
    |attendee.eventId,
    |attendee.attendeeId,
    |attendee.firstName,
    |attendee.lastName,
    |attendee.company,
    |attendee.position,
    |attendee.thumbnail,
    |attendee.role,
    |attendee.isAuthorized,
    |EXISTS(
    |    SELECT 1 FROM favorite
    |    WHERE favorite.entityId = attendee.attendeeId
    |    AND favorite.eventId = ?1
    |    AND favorite.deviceId = ?2
    |    AND favorite.isDeleted = 0
    |    AND favorite.type = ?3
    |    ) AS isFavorite
    |FROM attendee
    |WHERE attendee.eventId = ?1
    |AND attendee.locale = ?4
    |AND attendee.isRefused = 0
    |ORDER BY attendee.lastName ASC, attendee.firstName ASC
    |LIMIT ?5 OFFSET ?6
    """.trimMargin(), 6) {
      // Six values are bound, matching the count passed to executeQuery and the highest
      // placeholder, ?6 for offset.
      var index = 1
      bindLong(index++, eventId)
      bindString(index++, deviceId)
      bindString(index++, database.favoriteAdapter.typeAdapter.encode(favoriteType))
      bindString(index++, locale)
      bindLong(index++, limit)
      bindLong(index++, offset)
    }

    override fun toString(): String = "Attendee.sq:attendeesPaged"
  }

  /**
   * Counting half of the role list, with the filters of SpeakersPaged.
   */
  inner class SpeakersPagedCount<out T : Any>(
    val eventId: Long,
    val locale: String,
    val attendeeRole: AttendeeRole,
    mapper: (SqlCursor) -> T
  ) : Query<T>(speakersPagedCount, mapper) {
    val queries get() = this@AttendeeQueriesImpl

    /**
     * attendeeRole is bound as the encoded role, the same form insertAttendee stores.
     */
    override fun execute(): SqlCursor = driver.executeQuery(1293484190, """
    |SELECT COUNT(*) FROM attendee
    |WHERE attendee.eventId = ?1
    |AND attendee.locale = ?2
    |AND attendee.role = ?3
    """.trimMargin(), 3) {
      var index = 1
      bindLong(index++, eventId)
      bindString(index++, locale)
      bindString(index++, database.attendeeAdapter.roleAdapter.encode(attendeeRole))
    }

    override fun toString(): String = "Attendee.sq:speakersPagedCount"
  }

  inner class SpeakersPaged<out T : Any>(
    val eventId: Long,
    val deviceId: String,
    val favoriteType: FavoriteType,
    val locale: String,
    val attendeeRole: AttendeeRole,
    val limit: Long,
    val offset: Long,
    mapper: (SqlCursor) -> T
  ) : Query<T>(speakersPaged, mapper) {
    val queries get() = this@AttendeeQueriesImpl

    /**
     * Same shape as AttendeesPaged with an added role filter as ?5, which pushes limit and offset
     * to ?6 and ?7.
     */
    override fun execute(): SqlCursor = driver.executeQuery(1415843569, """
    |SELECT
    |attendee.eventId,
    |attendee.attendeeId,
    |attendee.firstName,
    |attendee.lastName,
    |attendee.company,
    |attendee.position,
    |attendee.thumbnail,
    |attendee.role,
    |attendee.isAuthorized,
    |EXISTS(
    |    SELECT 1 FROM favorite
    |    WHERE favorite.entityId = attendee.attendeeId
    |    AND favorite.eventId = ?1
    |    AND favorite.deviceId = ?2
    |    AND favorite.isDeleted = 0
    |    AND favorite.type = ?3
    |    ) AS isFavorite
    |FROM attendee
    |WHERE attendee.eventId = ?1
    |AND attendee.locale = ?4
    |AND attendee.role = ?5
    |ORDER BY attendee.lastName ASC, attendee.firstName ASC
    |LIMIT ?6 OFFSET ?7
    """.trimMargin(), 7) {
      var index = 1
      bindLong(index++, eventId)
      bindString(index++, deviceId)
      bindString(index++, database.favoriteAdapter.typeAdapter.encode(favoriteType))
      bindString(index++, locale)
      bindString(index++, database.attendeeAdapter.roleAdapter.encode(attendeeRole))
      bindLong(index++, limit)
      bindLong(index++, offset)
    }

    override fun toString(): String = "Attendee.sq:speakersPaged"
  }

  inner class FavoriteAttendeesPagedCount<out T : Any>(
    val eventId: Long,
    val locale: String,
    val deviceId: String,
    val favoriteType: FavoriteType,
    mapper: (SqlCursor) -> T
  ) : Query<T>(favoriteAttendeesPagedCount, mapper) {
    val queries get() = this@AttendeeQueriesImpl

    /**
     * The favorite test sits in the WHERE clause, so only favorited attendees are counted. ?1
     * again supplies eventId to both the subquery and the outer filter.
     */
    override fun execute(): SqlCursor = driver.executeQuery(-905427417, """
    |SELECT COUNT(*) FROM attendee
    |WHERE attendee.eventId = ?1
    |AND attendee.locale = ?2
    |AND attendee.isRefused = 0
    |AND EXISTS(
    |        SELECT 1 FROM favorite
    |        WHERE favorite.entityId = attendee.attendeeId
    |        AND favorite.eventId = ?1
    |        AND favorite.deviceId = ?3
    |        AND favorite.isDeleted = 0
    |        AND favorite.type = ?4
    |)
    """.trimMargin(), 4) {
      var index = 1
      bindLong(index++, eventId)
      bindString(index++, locale)
      bindString(index++, deviceId)
      bindString(index++, database.favoriteAdapter.typeAdapter.encode(favoriteType))
    }

    override fun toString(): String = "Attendee.sq:favoriteAttendeesPagedCount"
  }

  inner class FavoriteAttendeesPaged<out T : Any>(
    val eventId: Long,
    val locale: String,
    val deviceId: String,
    val favoriteType: FavoriteType,
    val limit: Long,
    val offset: Long,
    mapper: (SqlCursor) -> T
  ) : Query<T>(favoriteAttendeesPaged, mapper) {
    val queries get() = this@AttendeeQueriesImpl

    /**
     * EXISTS(SELECT 1) is a constant 1. The WHERE clause already keeps only favorited rows, so
     * each row is a favorite, and the column layout stays identical to the other paged queries so
     * they share one mapper shape.
     */
    override fun execute(): SqlCursor = driver.executeQuery(-648038456, """
    |SELECT
    |attendee.eventId,
    |attendee.attendeeId,
    |attendee.firstName,
    |attendee.lastName,
    |attendee.company,
    |attendee.position,
    |attendee.thumbnail,
    |attendee.role,
    |attendee.isAuthorized,
    |EXISTS(SELECT 1) AS isFavorite
    |FROM attendee
    |WHERE attendee.eventId = ?1
    |AND attendee.locale = ?2
    |AND attendee.isRefused = 0
    |AND EXISTS(
    |    SELECT 1 FROM favorite
    |    WHERE favorite.entityId = attendee.attendeeId
    |    AND favorite.eventId = ?1
    |    AND favorite.deviceId = ?3
    |    AND favorite.isDeleted = 0
    |    AND favorite.type = ?4
    |    )
    |ORDER BY attendee.lastName ASC, attendee.firstName ASC
    |LIMIT ?5 OFFSET ?6
    """.trimMargin(), 6) {
      var index = 1
      bindLong(index++, eventId)
      bindString(index++, locale)
      bindString(index++, deviceId)
      bindString(index++, database.favoriteAdapter.typeAdapter.encode(favoriteType))
      bindLong(index++, limit)
      bindLong(index++, offset)
    }

    override fun toString(): String = "Attendee.sq:favoriteAttendeesPaged"
  }

  inner class FavoriteSpeakersPagedCount<out T : Any>(
    val eventId: Long,
    val locale: String,
    val attendeeRole: AttendeeRole,
    val deviceId: String,
    val favoriteType: FavoriteType,
    mapper: (SqlCursor) -> T
  ) : Query<T>(favoriteSpeakersPagedCount, mapper) {
    val queries get() = this@AttendeeQueriesImpl

    /**
     * Numbering here is role ?3, device ?4 and favorite type ?5, and the bind calls follow that
     * order.
     */
    override fun execute(): SqlCursor = driver.executeQuery(1718224730, """
    |SELECT COUNT(*) FROM attendee
    |WHERE attendee.eventId = ?1
    |AND attendee.locale = ?2
    |AND attendee.role = ?3
    |AND EXISTS(
    |        SELECT 1 FROM favorite
    |        WHERE favorite.entityId = attendee.attendeeId
    |        AND favorite.eventId = ?1
    |        AND favorite.deviceId = ?4
    |        AND favorite.isDeleted = 0
    |        AND favorite.type = ?5
    |)
    """.trimMargin(), 5) {
      var index = 1
      bindLong(index++, eventId)
      bindString(index++, locale)
      bindString(index++, database.attendeeAdapter.roleAdapter.encode(attendeeRole))
      bindString(index++, deviceId)
      bindString(index++, database.favoriteAdapter.typeAdapter.encode(favoriteType))
    }

    override fun toString(): String = "Attendee.sq:favoriteSpeakersPagedCount"
  }

  inner class FavoriteSpeakersPaged<out T : Any>(
    val eventId: Long,
    val locale: String,
    val attendeeRole: AttendeeRole,
    val deviceId: String,
    val favoriteType: FavoriteType,
    val limit: Long,
    val offset: Long,
    mapper: (SqlCursor) -> T
  ) : Query<T>(favoriteSpeakersPaged, mapper) {
    val queries get() = this@AttendeeQueriesImpl

    /**
     * Combines the role filter and the favorite requirement; isFavorite is a constant 1 for the
     * same reason as in FavoriteAttendeesPaged.
     */
    override fun execute(): SqlCursor = driver.executeQuery(-293551435, """
    |SELECT
    |attendee.eventId,
    |attendee.attendeeId,
    |attendee.firstName,
    |attendee.lastName,
    |attendee.company,
    |attendee.position,
    |attendee.thumbnail,
    |attendee.role,
    |attendee.isAuthorized,
    |EXISTS(SELECT 1) AS isFavorite
    |FROM attendee
    |WHERE attendee.eventId = ?1
    |AND attendee.locale = ?2
    |AND attendee.role = ?3
    |AND EXISTS(
    |        SELECT 1 FROM favorite
    |        WHERE favorite.entityId = attendee.attendeeId
    |        AND favorite.eventId = ?1
    |        AND favorite.deviceId = ?4
    |        AND favorite.isDeleted = 0
    |        AND favorite.type = ?5
    |)
    |ORDER BY attendee.lastName ASC, attendee.firstName ASC
    |LIMIT ?6 OFFSET ?7
    """.trimMargin(), 7) {
      var index = 1
      bindLong(index++, eventId)
      bindString(index++, locale)
      bindString(index++, database.attendeeAdapter.roleAdapter.encode(attendeeRole))
      bindString(index++, deviceId)
      bindString(index++, database.favoriteAdapter.typeAdapter.encode(favoriteType))
      bindLong(index++, limit)
      bindLong(index++, offset)
    }

    override fun toString(): String = "Attendee.sq:favoriteSpeakersPaged"
  }

  inner class SearchAttendeesPagedCount<out T : Any>(
    val token: String,
    val eventId: Long,
    val locale: String,
    mapper: (SqlCursor) -> T
  ) : Query<T>(searchAttendeesPagedCount, mapper) {
    /**
     * The join keeps only attendee rows whose rowid equals a full-text docid whose content matches
     * token. token is an FTS MATCH expression, so its operators and quotes are read as search
     * syntax, not literal text.
     */
    override fun execute(): SqlCursor = driver.executeQuery(1722827419, """
    |SELECT COUNT(*) FROM attendee
    |JOIN attendee_fts_hack
    |    ON attendee.rowid = attendee_fts_hack.docid
    |    AND attendee_fts_hack.content MATCH ?1
    |WHERE attendee.eventId = ?2
    |AND attendee.locale = ?3
    |AND attendee.isRefused = 0
    """.trimMargin(), 3) {
      var index = 1
      bindString(index++, token)
      bindLong(index++, eventId)
      bindString(index++, locale)
    }

    override fun toString(): String = "Attendee.sq:searchAttendeesPagedCount"
  }

  inner class SearchAttendeesPaged<out T : Any>(
    val eventId: Long,
    val deviceId: String,
    val favoriteType: FavoriteType,
    val token: String,
    val locale: String,
    val limit: Long,
    val offset: Long,
    mapper: (SqlCursor) -> T
  ) : Query<T>(searchAttendeesPaged, mapper) {
    val queries get() = this@AttendeeQueriesImpl

    /**
     * token is ?4 here, between the favorite parameters and locale, and it is bound fourth to
     * match.
     */
    override fun execute(): SqlCursor = driver.executeQuery(-2027896108, """
    |SELECT
    |attendee.eventId,
    |attendee.attendeeId,
    |attendee.firstName,
    |attendee.lastName,
    |attendee.company,
    |attendee.position,
    |attendee.thumbnail,
    |attendee.role,
    |attendee.isAuthorized,
    |EXISTS(
    |    SELECT 1 FROM favorite
    |    WHERE favorite.entityId = attendee.attendeeId
    |    AND favorite.eventId = ?1
    |    AND favorite.deviceId = ?2
    |    AND favorite.isDeleted = 0
    |    AND favorite.type = ?3
    |    ) AS isFavorite
    |FROM attendee
    |JOIN attendee_fts_hack
    |    ON attendee.rowid = attendee_fts_hack.docid
    |    AND attendee_fts_hack.content MATCH ?4
    |WHERE attendee.eventId = ?1
    |AND attendee.locale = ?5
    |AND attendee.isRefused = 0
    |ORDER BY attendee.lastName ASC, attendee.firstName ASC
    |LIMIT ?6 OFFSET ?7
    """.trimMargin(), 7) {
      var index = 1
      bindLong(index++, eventId)
      bindString(index++, deviceId)
      bindString(index++, database.favoriteAdapter.typeAdapter.encode(favoriteType))
      bindString(index++, token)
      bindString(index++, locale)
      bindLong(index++, limit)
      bindLong(index++, offset)
    }

    override fun toString(): String = "Attendee.sq:searchAttendeesPaged"
  }

  inner class SearchAttendeesExceptCurrentProfilePagedCount<out T : Any>(
    val token: String,
    val eventId: Long,
    val locale: String,
    val excludedAttendeeId: Long,
    mapper: (SqlCursor) -> T
  ) : Query<T>(searchAttendeesExceptCurrentProfilePagedCount, mapper) {
    /**
     * attendeeId != ?4 drops the excluded attendee from the count.
     */
    override fun execute(): SqlCursor = driver.executeQuery(1570599012, """
    |SELECT COUNT(*) FROM attendee
    |JOIN attendee_fts_hack
    |    ON attendee.rowid = attendee_fts_hack.docid
    |    AND attendee_fts_hack.content MATCH ?1
    |WHERE attendee.eventId = ?2
    |AND attendee.locale = ?3
    |AND attendee.isRefused = 0
    |AND attendee.attendeeId != ?4
    """.trimMargin(), 4) {
      var index = 1
      bindString(index++, token)
      bindLong(index++, eventId)
      bindString(index++, locale)
      bindLong(index++, excludedAttendeeId)
    }

    override fun toString(): String = "Attendee.sq:searchAttendeesExceptCurrentProfilePagedCount"
  }

  inner class SearchAttendeesExceptCurrentProfilePaged<out T : Any>(
    val eventId: Long,
    val deviceId: String,
    val favoriteType: FavoriteType,
    val token: String,
    val locale: String,
    val excludedAttendeeId: Long,
    val limit: Long,
    val offset: Long,
    mapper: (SqlCursor) -> T
  ) : Query<T>(searchAttendeesExceptCurrentProfilePaged, mapper) {
    val queries get() = this@AttendeeQueriesImpl

    /**
     * Eight parameters: the excluded id is ?6, so limit and offset move to ?7 and ?8.
     */
    override fun execute(): SqlCursor = driver.executeQuery(1486773099, """
    |SELECT
    |attendee.eventId,
    |attendee.attendeeId,
    |attendee.firstName,
    |attendee.lastName,
    |attendee.company,
    |attendee.position,
    |attendee.thumbnail,
    |attendee.role,
    |attendee.isAuthorized,
    |EXISTS(
    |    SELECT 1 FROM favorite
    |    WHERE favorite.entityId = attendee.attendeeId
    |    AND favorite.eventId = ?1
    |    AND favorite.deviceId = ?2
    |    AND favorite.isDeleted = 0
    |    AND favorite.type = ?3
    |    ) AS isFavorite
    |FROM attendee
    |JOIN attendee_fts_hack
    |    ON attendee.rowid = attendee_fts_hack.docid
    |    AND attendee_fts_hack.content MATCH ?4
    |WHERE attendee.eventId = ?1
    |AND attendee.locale = ?5
    |AND attendee.isRefused = 0
    |AND attendee.attendeeId != ?6
    |ORDER BY attendee.lastName ASC, attendee.firstName ASC
    |LIMIT ?7 OFFSET ?8
    """.trimMargin(), 8) {
      var index = 1
      bindLong(index++, eventId)
      bindString(index++, deviceId)
      bindString(index++, database.favoriteAdapter.typeAdapter.encode(favoriteType))
      bindString(index++, token)
      bindString(index++, locale)
      bindLong(index++, excludedAttendeeId)
      bindLong(index++, limit)
      bindLong(index++, offset)
    }

    override fun toString(): String = "Attendee.sq:searchAttendeesExceptCurrentProfilePaged"
  }

  inner class SearchSpeakersPagedCount<out T : Any>(
    val token: String,
    val eventId: Long,
    val locale: String,
    val attendeeRole: AttendeeRole,
    mapper: (SqlCursor) -> T
  ) : Query<T>(searchSpeakersPagedCount, mapper) {
    val queries get() = this@AttendeeQueriesImpl

    /**
     * Counting half of SearchSpeakersPaged: the same join, event, locale and role filters,
     * numbered from token at ?1.
     */
    override fun execute(): SqlCursor = driver.executeQuery(-413750170, """
    |SELECT COUNT(*) FROM attendee
    |JOIN attendee_fts_hack
    |    ON attendee.rowid = attendee_fts_hack.docid
    |    AND attendee_fts_hack.content MATCH ?1
    |WHERE attendee.eventId = ?2
    |AND attendee.locale = ?3
    |AND attendee.role = ?4
    """.trimMargin(), 4) {
      var index = 1
      bindString(index++, token)
      bindLong(index++, eventId)
      bindString(index++, locale)
      bindString(index++, database.attendeeAdapter.roleAdapter.encode(attendeeRole))
    }

    override fun toString(): String = "Attendee.sq:searchSpeakersPagedCount"
  }

  inner class SearchSpeakersPaged<out T : Any>(
    val eventId: Long,
    val deviceId: String,
    val favoriteType: FavoriteType,
    val token: String,
    val locale: String,
    val attendeeRole: AttendeeRole,
    val limit: Long,
    val offset: Long,
    mapper: (SqlCursor) -> T
  ) : Query<T>(searchSpeakersPaged, mapper) {
    val queries get() = this@AttendeeQueriesImpl

    /**
     * Search plus role filter: token ?4, locale ?5, role ?6, then limit and offset at ?7 and ?8.
     */
    override fun execute(): SqlCursor = driver.executeQuery(908863017, """
    |SELECT
    |attendee.eventId,
    |attendee.attendeeId,
    |attendee.firstName,
    |attendee.lastName,
    |attendee.company,
    |attendee.position,
    |attendee.thumbnail,
    |attendee.role,
    |attendee.isAuthorized,
    |EXISTS(
    |    SELECT 1 FROM favorite
    |    WHERE favorite.entityId = attendee.attendeeId
    |    AND favorite.eventId = ?1
    |    AND favorite.deviceId = ?2
    |    AND favorite.isDeleted = 0
    |    AND favorite.type = ?3
    |    ) AS isFavorite
    |FROM attendee
    |JOIN attendee_fts_hack
    |    ON attendee.rowid = attendee_fts_hack.docid
    |    AND attendee_fts_hack.content MATCH ?4
    |WHERE attendee.eventId = ?1
    |AND attendee.locale = ?5
    |AND attendee.role = ?6
    |ORDER BY attendee.lastName ASC, attendee.firstName ASC
    |LIMIT ?7 OFFSET ?8
    """.trimMargin(), 8) {
      var index = 1
      bindLong(index++, eventId)
      bindString(index++, deviceId)
      bindString(index++, database.favoriteAdapter.typeAdapter.encode(favoriteType))
      bindString(index++, token)
      bindString(index++, locale)
      bindString(index++, database.attendeeAdapter.roleAdapter.encode(attendeeRole))
      bindLong(index++, limit)
      bindLong(index++, offset)
    }

    override fun toString(): String = "Attendee.sq:searchSpeakersPaged"
  }

  inner class SearchSpeakersIds<out T : Any>(
    val token: String,
    val eventId: Long,
    val locale: String,
    val attendeeRole: AttendeeRole,
    mapper: (SqlCursor) -> T
  ) : Query<T>(searchSpeakersIds, mapper) {
    val queries get() = this@AttendeeQueriesImpl

    /**
     * Joins the light full-text table on docid = rowid and returns only attendeeId, so a caller
     * can combine the matches with other id-based queries such as selectAttendeesByIds.
     */
    override fun execute(): SqlCursor = driver.executeQuery(-124200404, """
    |SELECT attendee.attendeeId FROM attendee
    |JOIN attendee_fts_light_hack
    |    ON attendee_fts_light_hack.docid = attendee.rowid
    |    AND attendee_fts_light_hack.content MATCH ?1
    |WHERE attendee.eventId = ?2
    |AND attendee.locale = ?3
    |AND attendee.role = ?4
    """.trimMargin(), 4) {
      var index = 1
      bindString(index++, token)
      bindLong(index++, eventId)
      bindString(index++, locale)
      bindString(index++, database.attendeeAdapter.roleAdapter.encode(attendeeRole))
    }

    override fun toString(): String = "Attendee.sq:searchSpeakersIds"
  }

  inner class AttendeesIndexData<out T : Any>(
    val eventId: Long,
    val locale: String,
    mapper: (SqlCursor) -> T
  ) : Query<T>(attendeesIndexData, mapper) {
    /**
     * SUBSTR(UPPER(lastName), 1, 1) yields the uppercase first character, and rows with NULL or
     * empty last names are skipped so each row gives a letter. Without DISTINCT, a letter repeats
     * once per attendee: last names Adams, Allen and Brown give A, A, B.
     */
    override fun execute(): SqlCursor = driver.executeQuery(-1317710989, """
    |SELECT SUBSTR(UPPER(attendee.lastName), 1, 1) FROM attendee
    |WHERE attendee.lastName NOT NULL
    |AND attendee.lastName != ""
    |AND attendee.eventId = ?1
    |AND attendee.locale = ?2
    |AND attendee.isRefused = 0
    |ORDER BY attendee.lastName ASC
    """.trimMargin(), 2) {
      var index = 1
      bindLong(index++, eventId)
      bindString(index++, locale)
    }

    override fun toString(): String = "Attendee.sq:attendeesIndexData"
  }

  inner class SpeakersIndexData<out T : Any>(
    val eventId: Long,
    val locale: String,
    val attendeeRole: AttendeeRole,
    mapper: (SqlCursor) -> T
  ) : Query<T>(speakersIndexData, mapper) {
    val queries get() = this@AttendeeQueriesImpl

    /**
     * Same letters as AttendeesIndexData, narrowed to one encoded role; refused attendees stay
     * excluded.
     */
    override fun execute(): SqlCursor = driver.executeQuery(-267848488, """
    |SELECT SUBSTR(UPPER(attendee.lastName), 1, 1) FROM attendee
    |WHERE attendee.lastName NOT NULL
    |AND attendee.lastName != ""
    |AND attendee.eventId = ?1
    |AND attendee.locale = ?2
    |AND attendee.isRefused = 0
    |AND attendee.role = ?3
    |ORDER BY attendee.lastName ASC
    """.trimMargin(), 3) {
      var index = 1
      bindLong(index++, eventId)
      bindString(index++, locale)
      bindString(index++, database.attendeeAdapter.roleAdapter.encode(attendeeRole))
    }

    override fun toString(): String = "Attendee.sq:speakersIndexData"
  }

  inner class AttendeesIndexAlphabet<out T : Any>(
    val eventId: Long,
    val locale: String,
    mapper: (SqlCursor) -> T
  ) : Query<T>(attendeesIndexAlphabet, mapper) {
    /**
     * DISTINCT collapses the repeats, so Adams, Allen and Brown give A and B. The order follows
     * last name, not the selected letter.
     */
    override fun execute(): SqlCursor = driver.executeQuery(-1897513540, """
    |SELECT DISTINCT SUBSTR(UPPER(attendee.lastName), 1, 1) FROM attendee
    |WHERE attendee.lastName NOT NULL
    |AND attendee.lastName != ""
    |AND attendee.eventId = ?1
    |AND attendee.locale = ?2
    |AND attendee.isRefused = 0
    |ORDER BY attendee.lastName ASC
    """.trimMargin(), 2) {
      var index = 1
      bindLong(index++, eventId)
      bindString(index++, locale)
    }

    override fun toString(): String = "Attendee.sq:attendeesIndexAlphabet"
  }

  inner class SpeakersIndexAlphabet<out T : Any>(
    val eventId: Long,
    val locale: String,
    val attendeeRole: AttendeeRole,
    mapper: (SqlCursor) -> T
  ) : Query<T>(speakersIndexAlphabet, mapper) {
    val queries get() = this@AttendeeQueriesImpl

    /**
     * Distinct first letters for one role, excluding refused attendees; it feeds
     * mapNamesByRoleInEvent.
     */
    override fun execute(): SqlCursor = driver.executeQuery(777036961, """
    |SELECT DISTINCT SUBSTR(UPPER(attendee.lastName), 1, 1) FROM attendee
    |WHERE attendee.lastName NOT NULL
    |AND attendee.lastName != ""
    |AND attendee.eventId = ?1
    |AND attendee.locale = ?2
    |AND attendee.isRefused = 0
    |AND attendee.role = ?3
    |ORDER BY attendee.lastName ASC
    """.trimMargin(), 3) {
      var index = 1
      bindLong(index++, eventId)
      bindString(index++, locale)
      bindString(index++, database.attendeeAdapter.roleAdapter.encode(attendeeRole))
    }

    override fun toString(): String = "Attendee.sq:speakersIndexAlphabet"
  }
}
