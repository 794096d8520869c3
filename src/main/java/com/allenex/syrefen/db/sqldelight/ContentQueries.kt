package com.allenex.syrefen.db.sqldelight

import com.allenex.syrefen.Color

/**
 * Session and advertisement queries; each generic variant builds rows through the caller's mapper.
 */
interface ContentQueries : com.squareup.sqldelight.Transacter {
  /**
   * The mapper is called once per row, with values in this exact order.
   */
  fun <T : Any> selectSessions(
    eventId: Long,
    contentLocale: String,
    favoriteType: FavoriteType,
    scheduleSpeakerIds: Collection<Long>,
    timeZoneOffset: Long,
    room: String,
    mapper: (
      sessionId: Long,
      eventId: Long,
      contentLocale: String,
      serverId: java.util.Date?,
      date: java.util.Date?,
      color: String?,
      styleServerId: SessionStyle,
      isFavorite: Boolean
    ) -> T
  ): com.squareup.sqldelight.Query<T>

  /**
   * Filters by style, room, tags and locations, in addition to the event, locale and speakers.
   */
  fun <T : Any> selectSessionsByStyle(
    eventId: Long,
    contentLocale: String,
    favoriteType: FavoriteType,
    scheduleSpeakerIds: Collection<Long>,
    styleSession: String,
    room: String,
    scheduleTagIds: Collection<Long>,
    scheduleLocationIds: Collection<Long>,
    mapper: (
      sessionId: Long,
      eventId: Long,
      contentLocale: String,
      serverId: java.util.Date?,
      date: java.util.Date?,
      color: String?,
      styleId: SessionStyle,
      isFavorite: Boolean
    ) -> T
  ): com.squareup.sqldelight.Query<T>

  /**
   * Narrows by style only, with no room, tag or location filter.
   */
  fun <T : Any> selectSessionsByLocale(
    eventId: Long,
    contentLocale: String,
    favoriteType: FavoriteType,
    scheduleSpeakerIds: Collection<Long>,
    styleSession: String,
    mapper: (
      sessionId: Long,
      eventId: Long,
      contentLocale: String,
      serverId: java.util.Date?,
      date: java.util.Date?,
      color: String?,
      styleId: SessionStyle,
      isFavorite: Boolean
    ) -> T
  ): com.squareup.sqldelight.Query<T>

  /**
   * startStyle and endStyle bound a range of SessionStyle values.
   */
  fun <T : Any> selectSessionsByStyles(
    eventId: Long,
    contentLocale: String,
    favoriteType: FavoriteType,
    scheduleSpeakerIds: Collection<Long>,
    scheduleTagIds: Collection<Long>,
    startStyle: SessionStyle,
    endStyle: SessionStyle,
    role: String,
    mapper: (
      sessionId: Long,
      eventId: Long,
      contentLocale: String,
      serverId: java.util.Date?,
      date: java.util.Date?,
      color: String?,
      styleServerId: SessionStyle,
      isFavorite: Boolean
    ) -> T
  ): com.squareup.sqldelight.Query<T>

  /**
   * roleIds limits the result to content visible to those roles.
   */
  fun <T : Any> selectSessionsByFavoriteType(
    roleIds: Collection<Long>,
    contentLocale: String,
    eventId: Long,
    favoriteType: FavoriteType,
    styleSession: String,
    mapper: (
      sessionId: Long,
      eventId: Long,
      contentLocale: String,
      serverId: java.util.Date?,
      date: java.util.Date?,
      color: String?,
      styleId: SessionStyle,
      isFavorite: Boolean
    ) -> T
  ): com.squareup.sqldelight.Query<T>

  /**
   * Nullable colors and dates may be absent in the row; title and onTapActionValue are always
   * present.
   */
  fun <T : Any> selectAdvertisements(
    roleIds: Collection<Long>,
    eventId: Long,
    pinServerId: Long,
    locale: String,
    mapper: (
      pinId: Long,
      serverId: Long,
      title: String,
      publicationStartDate: java.util.Date?,
      publicationEndDate: java.util.Date?,
      locale: String,
      onTapEnabled: Boolean,
      textColor: Color?,
      onTapActionValue: String,
      backgroundImageUri: String?,
      backgroundFill: Color?,
      backgroundFillEnd: Color?,
      onTapActionType: AdvertisementOnTapAction,
      backgroundStyle: AdvertisementBackgroundStyle
    ) -> T
  ): com.squareup.sqldelight.Query<T>

  /**
   * Limited to advertisements shown in place whose serverId is in serverIds.
   */
  fun <T : Any> selectAdvertisementsByPlace(
    roleIds: Collection<Long>,
    eventId: Long,
    contentLocale: String,
    place: String,
    serverIds: Collection<Long>,
    mapper: (
      pinId: Long,
      serverId: Long,
      title: String,
      publicationStartDate: java.util.Date?,
      publicationEndDate: java.util.Date?,
      locale: String,
      onTapEnabled: Boolean,
      textColor: Color?,
      onTapActionValue: String,
      backgroundImageUri: String?,
      backgroundFill: Color?,
      backgroundFillEnd: Color?,
      onTapActionType: AdvertisementOnTapAction,
      backgroundStyle: AdvertisementBackgroundStyle
    ) -> T
  ): com.squareup.sqldelight.Query<T>

  fun <T : Any> selectAdvertisementsByLocale(
    roleIds: Collection<Long>,
    eventId: Long,
    contentLocale: String,
    mapper: (
      pinId: Long,
      serverId: Long,
      title: String,
      publicationStartDate: java.util.Date?,
      publicationEndDate: java.util.Date?,
      locale: String,
      onTapEnabled: Boolean,
      textColor: Color?,
      onTapActionValue: String,
      backgroundImageUri: String?,
      backgroundFill: Color?,
      backgroundFillEnd: Color?,
      onTapActionType: AdvertisementOnTapAction,
      backgroundStyle: AdvertisementBackgroundStyle
    ) -> T
  ): com.squareup.sqldelight.Query<T>

  /**
   * Unlike the generic queries, these return fixed row types, so no mapper is taken.
   */
  fun selectScheduleLocations(
    roleIds: Collection<Long>,
    eventId: Long,
    contentLocale: String
  ): com.squareup.sqldelight.Query<ScheduleLocation>

  /**
   * The name says locations, but the rows are ScheduleSpeaker.
   */
  fun selectLocations(roleIds: Collection<Long>, eventId: Long,
      contentLocale: String): com.squareup.sqldelight.Query<ScheduleSpeaker>

  /**
   * The rows are ScheduleTag, narrowed to one schedule by scheduleServerId.
   */
  fun selectScheduleEntries(
    roleIds: Collection<Long>,
    eventId: Long,
    contentLocale: String,
    scheduleServerId: Long
  ): com.squareup.sqldelight.Query<ScheduleTag>

  /**
   * Single-row count under the same role, event and locale filters.
   */
  fun countSessions(
    roleIds: Collection<Long>,
    eventId: Long,
    contentLocale: String
  ): com.squareup.sqldelight.Query<Long>
}
