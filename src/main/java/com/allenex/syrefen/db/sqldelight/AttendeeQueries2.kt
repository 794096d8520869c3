/*
 * Declares the attendee query surface as SQLDelight calls: each select method returns a Query that
 * runs only when a caller executes or observes it. The map* variants pass each result row's
 * columns to a caller-supplied mapper, so the caller picks the row type. Filters combine an event
 * id, a locale, a device id with a favorite type, a search token, a session attendee id and a
 * role. The find* and count methods return Query<Long>. Because the interface extends Transacter,
 * a caller can group insertAttendee and deleteByTokens calls inside one transaction block.
 */
package com.allenex.syrefen.db.sqldelight

import com.squareup.sqldelight.Query
import com.squareup.sqldelight.Transacter

interface AttendeeQueries2 : Transacter {
  /**
   * The mapper receives a single String per row, so the Query yields one T per text value rather
   * than a full attendee.
   */
  fun <T : Any> mapNames(
    eventId: Long,
    locale: String,
    mapper: (String) -> T
  ) : Query<T>

  /**
   * Every mapHeaders* method shares this ten-argument mapper and takes a limit and offset pair.
   * One row-to-model function can therefore serve all header lists.
   */
  fun <T : Any> mapHeadersByTextAndFavorite(
    eventId: Long,
    locale: String,
    deviceId: String,
    favoriteTypeAttendee: FavoriteType,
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
  ) : Query<T>

  /**
   * Takes the same event, locale, device and favorite-type arguments as
   * mapHeadersByTextAndFavorite but no limit, offset or mapper. It yields plain Long values.
   */
  fun findIdByTextAndFavorite(
    eventId: Long,
    locale: String,
    deviceId: String,
    favoriteTypeAttendee: FavoriteType
  ) : Query<Long>

  /**
   * The parameter order differs from mapHeadersByTextAndFavorite, with deviceId and the favorite
   * type before locale. Calls must follow this signature, since both Strings swap without a type
   * error.
   */
  fun <T : Any> mapHeadersByFavorite(
    eventId: Long,
    deviceId: String,
    favoriteTypeAttendee: FavoriteType,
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
  ) : Query<T>

  /**
   * Adds a String token ahead of locale. Here locale and token are adjacent Strings, so a swapped
   * pair still compiles.
   */
  fun <T : Any> mapHeadersByFavoriteAndText(
    eventId: Long,
    deviceId: String,
    favoriteTypeAttendee: FavoriteType,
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
  ) : Query<T>

  /**
   * The role parameter is named for speakers, but any AttendeeRole value can be passed.
   */
  fun <T : Any> mapHeadersByFavoriteAndRole(
    eventId: Long,
    locale: String,
    attendeeRoleSpeaker: AttendeeRole,
    deviceId: String,
    favoriteTypeAttendee: FavoriteType,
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
  ) : Query<T>

  /**
   * Same shape as mapNames with an added role, and the mapper again gets one String per row.
   */
  fun <T : Any> mapNamesByRole(
    eventId: Long,
    locale: String,
    attendeeRoleSpeaker: AttendeeRole,
    mapper: (String) -> T
  ) : Query<T>

  /**
   * Takes only an attendeeId, with no event or locale, and returns whole Attendee2 rows.
   */
  fun selectAttendees(attendeeId: Long) : Query<Attendee2>

  /**
   * The ids arrive as a Collection, so callers may pass a list or a set of any size.
   */
  fun selectAttendeesByIds(
    eventId: Long,
    locale: String,
    ids: Collection<Long>
  ) : Query<Attendee2>

  fun selectAttendeesByText(attendeeId: Long, locale: String) : Query<Attendee2>

  fun countAttendees(eventId: Long, locale: String) : Query<Long>

  fun findIds(eventId: Long, locale: String) : Query<Long>

  fun findIdByToken(
    token: String,
    eventId: Long,
    locale: String
  ) : Query<Long>

  fun findIdByTokenAndSession(
    token: String,
    eventId: Long,
    locale: String,
    attendeeId: Long
  ) : Query<Long>

  fun findIdByTokenAndRole(
    token: String,
    eventId: Long,
    locale: String,
    attendeeRoleSpeaker: AttendeeRole
  ) : Query<Long>

  /**
   * Takes attendee uuid strings and returns Unit, so the caller gets no count of removed rows.
   */
  fun deleteByTokens(attendeeUuids: Collection<String>)

  /**
   * Has exactly the same parameter list as findIdByTokenAndRole, so only the method name selects
   * which query runs.
   */
  fun findIdByTokenAndRoleOf(
    token: String,
    eventId: Long,
    locale: String,
    attendeeRoleSpeaker: AttendeeRole
  ) : Query<Long>

  /**
   * Shares its signature with mapNamesByRole, just as mapNamesForEvent shares one with mapNames.
   * Only the name tells the paired calls apart.
   */
  fun <T : Any> mapNamesByRoleInEvent(
    eventId: Long,
    locale: String,
    attendeeRoleSpeaker: AttendeeRole,
    mapper: (String) -> T
  ) : Query<T>

  fun findIdByRole(
    eventId: Long,
    locale: String,
    attendeeRoleSpeaker: AttendeeRole
  ) : Query<Long>

  fun findIdByRoleAndFavorite(
    eventId: Long,
    locale: String,
    attendeeRoleSpeaker: AttendeeRole,
    deviceId: String,
    favoriteTypeAttendee: FavoriteType
  ) : Query<Long>

  fun <T : Any> mapNamesForEvent(
    eventId: Long,
    locale: String,
    mapper: (String) -> T
  ) : Query<T>

  /**
   * The only header query that also takes an attendeeId, placed between locale and the paging
   * pair.
   */
  fun <T : Any> mapHeadersByFavoriteAndTextForSession(
    eventId: Long,
    deviceId: String,
    favoriteTypeAttendee: FavoriteType,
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
  ) : Query<T>

  fun <T : Any> mapHeadersByFavoriteTextAndRole(
    eventId: Long,
    deviceId: String,
    favoriteTypeAttendee: FavoriteType,
    token: String,
    locale: String,
    attendeeRoleSpeaker: AttendeeRole,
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
  ) : Query<T>

  fun <T : Any> mapHeadersByRoleAndFavorite(
    eventId: Long,
    deviceId: String,
    favoriteTypeAttendee: FavoriteType,
    locale: String,
    attendeeRoleSpeaker: AttendeeRole,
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
  ) : Query<T>

  /**
   * Takes a whole Attendee2 value. Wrapping many calls in Transacter.transaction commits them
   * together.
   */
  fun insertAttendee(attendee: Attendee2)
}
