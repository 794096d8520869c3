package com.allenex.syrefen.db.sqldelight

import com.squareup.sqldelight.Query
import com.squareup.sqldelight.Transacter

/**
 * Attendee queries. Every lookup is scoped by eventId, and most also by contentLocale, so a row
 * only matches in the locale it was stored under.
 */
interface AttendeeQueries2 : Transacter {
  fun <T : kotlin.Any> mapNames(
    eventId: kotlin.Long,
    contentLocale: kotlin.String,
    mapper: (kotlin.String) -> T
  ): Query<T>

  /**
   * Returns one page of headers: limit caps the row count and offset skips that many rows. The
   * mapper receives localeKey, which is built by buildLocaleKey.
   */
  fun <T : kotlin.Any> mapHeadersByTextAndFavorite(
    eventId: kotlin.Long,
    contentLocale: kotlin.String,
    text: kotlin.String?,
    favorite: FavoriteType?,
    limit: kotlin.Long,
    offset: kotlin.Long,
    mapper: (
      localeKey: kotlin.Long,
      id: kotlin.Long,
      serverId: kotlin.String,
      contentLocale: kotlin.String,
      firstName: kotlin.String?,
      lastName: kotlin.String?,
      image: kotlin.String?,
      role: AttendeeRole,
      isAuthorized: kotlin.Boolean,
      isContact: kotlin.Boolean
    ) -> T
  ): Query<T>

  fun findIdByTextAndFavorite(
    eventId: kotlin.Long,
    contentLocale: kotlin.String,
    text: kotlin.String?,
    favorite: FavoriteType?
  ): Query<kotlin.Long>

  /**
   * Same header page as mapHeadersByTextAndFavorite, but favorite comes before text in the
   * argument list; callers must pass the arguments in this order.
   */
  fun <T : kotlin.Any> mapHeadersByFavorite(
    eventId: kotlin.Long,
    contentLocale: kotlin.String,
    favorite: FavoriteType?,
    text: kotlin.String?,
    limit: kotlin.Long,
    offset: kotlin.Long,
    mapper: (
      localeKey: kotlin.Long,
      id: kotlin.Long,
      serverId: kotlin.String,
      contentLocale: kotlin.String,
      firstName: kotlin.String?,
      lastName: kotlin.String?,
      image: kotlin.String?,
      role: AttendeeRole,
      isAuthorized: kotlin.Boolean,
      isContact: kotlin.Boolean
    ) -> T
  ): Query<T>

  /**
   * Takes both text and name; the two are separate nullable inputs, so filling one does not fill
   * the other.
   */
  fun <T : kotlin.Any> mapHeadersByFavoriteAndText(
    eventId: kotlin.Long,
    contentLocale: kotlin.String,
    favorite: FavoriteType?,
    text: kotlin.String?,
    name: kotlin.String?,
    limit: kotlin.Long,
    offset: kotlin.Long,
    mapper: (
      localeKey: kotlin.Long,
      id: kotlin.Long,
      serverId: kotlin.String,
      contentLocale: kotlin.String,
      firstName: kotlin.String?,
      lastName: kotlin.String?,
      image: kotlin.String?,
      role: AttendeeRole,
      isAuthorized: kotlin.Boolean,
      isContact: kotlin.Boolean
    ) -> T
  ): Query<T>

  /**
   * Here role is non-null, unlike mapHeadersByFavoriteTextAndRole, where it may be null.
   */
  fun <T : kotlin.Any> mapHeadersByFavoriteAndRole(
    eventId: kotlin.Long,
    contentLocale: kotlin.String,
    favorite: FavoriteType?,
    text: kotlin.String?,
    role: AttendeeRole,
    limit: kotlin.Long,
    offset: kotlin.Long,
    mapper: (
      localeKey: kotlin.Long,
      id: kotlin.Long,
      serverId: kotlin.String,
      contentLocale: kotlin.String,
      firstName: kotlin.String?,
      lastName: kotlin.String?,
      image: kotlin.String?,
      role: AttendeeRole,
      isAuthorized: kotlin.Boolean,
      isContact: kotlin.Boolean
    ) -> T
  ): Query<T>

  fun <T : kotlin.Any> mapNamesByRole(
    eventId: kotlin.Long,
    contentLocale: kotlin.String,
    role: AttendeeRole,
    mapper: (kotlin.String) -> T
  ): Query<T>

  fun selectAttendees(eventId: kotlin.Long): Query<Attendee2>

  /**
   * An empty ids collection is passed through to the query unchanged.
   */
  fun selectAttendeesByIds(
    eventId: kotlin.Long,
    contentLocale: kotlin.String,
    ids: kotlin.collections.Collection<kotlin.Long>
  ): Query<Attendee2>

  fun selectAttendeesByText(eventId: kotlin.Long, firstName: kotlin.String?): Query<Attendee2>

  /**
   * contentLocale is nullable here, while findIds requires one.
   */
  fun countAttendees(eventId: kotlin.Long, contentLocale: kotlin.String?): Query<kotlin.Long>

  fun findIds(eventId: kotlin.Long, contentLocale: kotlin.String): Query<kotlin.Long>

  fun findIdByToken(
    token: kotlin.String,
    eventId: kotlin.Long,
    contentLocale: kotlin.String
  ): Query<kotlin.Long>

  fun findIdByTokenAndSession(
    token: kotlin.String,
    eventId: kotlin.Long,
    contentLocale: kotlin.String,
    sessionId: kotlin.Long
  ): Query<kotlin.Long>

  fun findIdByTokenAndRole(
    token: kotlin.String,
    eventId: kotlin.Long,
    contentLocale: kotlin.String,
    role: AttendeeRole
  ): Query<kotlin.Long>

  /**
   * Deletes by server id strings and takes no eventId, so it is not limited to a single event.
   */
  fun deleteByTokens(serverIds: kotlin.collections.Collection<kotlin.String>)

  fun findIdByTokenAndRoleOf(
    token: kotlin.String,
    eventId: kotlin.Long,
    contentLocale: kotlin.String,
    role: AttendeeRole
  ): Query<kotlin.Long>

  fun <T : kotlin.Any> mapNamesByRoleInEvent(
    eventId: kotlin.Long,
    contentLocale: kotlin.String,
    role: AttendeeRole,
    mapper: (kotlin.String) -> T
  ): Query<T>

  fun findIdByRole(
    eventId: kotlin.Long,
    contentLocale: kotlin.String,
    role: AttendeeRole
  ): Query<kotlin.Long>

  /**
   * Both contentLocale and role may be null here, unlike findIdByRole.
   */
  fun findIdByRoleAndFavorite(
    eventId: kotlin.Long,
    contentLocale: kotlin.String?,
    role: AttendeeRole?,
    text: kotlin.String?,
    favorite: FavoriteType?
  ): Query<kotlin.Long>

  fun <T : kotlin.Any> mapNamesForEvent(
    eventId: kotlin.Long,
    contentLocale: kotlin.String,
    mapper: (kotlin.String) -> T
  ): Query<T>

  /**
   * Pages the headers of a single session; limit and offset apply as in the other header queries.
   */
  fun <T : kotlin.Any> mapHeadersByFavoriteAndTextForSession(
    eventId: kotlin.Long,
    contentLocale: kotlin.String?,
    favorite: FavoriteType?,
    text: kotlin.String?,
    name: kotlin.String?,
    sessionId: kotlin.Long,
    limit: kotlin.Long,
    offset: kotlin.Long,
    mapper: (
      localeKey: kotlin.Long,
      id: kotlin.Long,
      serverId: kotlin.String,
      contentLocale: kotlin.String,
      firstName: kotlin.String?,
      lastName: kotlin.String?,
      image: kotlin.String?,
      role: AttendeeRole,
      isAuthorized: kotlin.Boolean,
      isContact: kotlin.Boolean
    ) -> T
  ): Query<T>

  fun <T : kotlin.Any> mapHeadersByFavoriteTextAndRole(
    eventId: kotlin.Long,
    contentLocale: kotlin.String?,
    favorite: FavoriteType?,
    text: kotlin.String?,
    name: kotlin.String?,
    role: AttendeeRole?,
    limit: kotlin.Long,
    offset: kotlin.Long,
    mapper: (
      localeKey: kotlin.Long,
      id: kotlin.Long,
      serverId: kotlin.String,
      contentLocale: kotlin.String,
      firstName: kotlin.String?,
      lastName: kotlin.String?,
      image: kotlin.String?,
      role: AttendeeRole,
      isAuthorized: kotlin.Boolean,
      isContact: kotlin.Boolean
    ) -> T
  ): Query<T>

  fun <T : kotlin.Any> mapHeadersByRoleAndFavorite(
    eventId: kotlin.Long,
    contentLocale: kotlin.String,
    role: AttendeeRole?,
    text: kotlin.String?,
    favorite: FavoriteType?,
    limit: kotlin.Long,
    offset: kotlin.Long,
    mapper: (
      localeKey: kotlin.Long,
      id: kotlin.Long,
      serverId: kotlin.String,
      contentLocale: kotlin.String,
      firstName: kotlin.String?,
      lastName: kotlin.String?,
      image: kotlin.String?,
      role: AttendeeRole,
      isAuthorized: kotlin.Boolean,
      isContact: kotlin.Boolean
    ) -> T
  ): Query<T>

  /**
   * Takes a nullable attendee, so the null case is decided by the implementation.
   */
  fun insertAttendee(attendee: Attendee2?)
}
