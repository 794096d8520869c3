/*
 * Read queries for the schedule and advertisement screens of one event. Each query is filtered by
 * event id, locale and a collection of group ids. Each returns a SQLDelight Query, which runs only
 * when it is executed. Session reads pass each row's eight columns, ending in isFavorite, to a
 * caller mapper that builds T, and they also take a device id and a FavoriteType. Advertisement
 * reads pass fourteen columns to their mapper, several of them nullable. Tag, speaker and location
 * reads return fixed row types and take no mapper.
 */
package com.allenex.syrefen.db.sqldelight

import com.squareup.sqldelight.Query
import com.allenex.syrefen.Color
import java.util.Date

/**
 * Extending Transacter lets a caller group several of these reads inside one transaction block.
 */
interface ContentQueries : com.squareup.sqldelight.Transacter {
  /**
   * Unlike the other session reads, this one takes no search text, tag, location or speaker
   * filter. The mapper lambda is called once per row, so T can be any non-null type the caller
   * wants for a session row.
   */
  fun <T : Any> selectSessions(
    eventId: Long,
    deviceId: String,
    favoriteTypeSession: FavoriteType,
    groupIds: Collection<Long>,
    locale: String,
    mapper: (
      serverId: Long,
      eventId: Long,
      title: String,
      startDate: Date,
      endDate: Date,
      icon: String?,
      style: SessionStyle,
      isFavorite: Boolean
    ) -> T
  ) : Query<T>

  /**
   * Sessions matching a search text, narrowed to the given locations and speakers.
   */
  fun <T : Any> selectSessionsByStyle(
    eventId: Long,
    deviceId: String,
    favoriteTypeSession: FavoriteType,
    groups: Collection<Long>,
    locale: String,
    query: String,
    locations: Collection<Long>,
    speakerIds: Collection<Long>,
    mapper: (
      serverId: Long,
      eventId: Long,
      title: String,
      startDate: Date,
      endDate: Date,
      icon: String?,
      style: SessionStyle,
      isFavorite: Boolean
    ) -> T
  ) : Query<T>

  /**
   * The tags of the visible sessions, leaving out the tag with excludedTagId.
   */
  fun selectTags(
    groups: Collection<Long>,
    eventId: Long,
    locale: String,
    excludedTagId: Long
  ) : Query<ScheduleTag>

  /**
   * Sessions with one of the tags, plus every session of the two given styles.
   */
  fun <T : Any> selectSessionsByStyles(
    eventId: Long,
    deviceId: String,
    favoriteTypeSession: FavoriteType,
    groups: Collection<Long>,
    tagIds: Collection<Long>,
    styleEvent: SessionStyle,
    styleFiller: SessionStyle,
    locale: String,
    mapper: (
      serverId: Long,
      eventId: Long,
      title: String,
      startDate: Date,
      endDate: Date,
      icon: String?,
      style: SessionStyle,
      isFavorite: Boolean
    ) -> T
  ) : Query<T>

  /**
   * The sessions the device marked as favorites; groups limits them to those groups.
   */
  fun <T : Any> selectSessionsByFavoriteType(
    groups: Collection<Long>,
    deviceId: String,
    eventId: Long,
    favoriteTypeSession: FavoriteType,
    locale: String,
    mapper: (
      serverId: Long,
      eventId: Long,
      title: String,
      startDate: Date,
      endDate: Date,
      icon: String?,
      style: SessionStyle,
      isFavorite: Boolean
    ) -> T
  ) : Query<T>

  /**
   * Advertisements placed at one location; nullable colors may be absent in the row.
   */
  fun <T : Any> selectAdvertisements(
    groups: Collection<Long>,
    eventId: Long,
    locationId: Long,
    locale: String,
    mapper: (
      serverId: Long,
      eventId: Long,
      title: String,
      startDate: Date,
      endDate: Date,
      image: String?,
      shouldShowTitle: Boolean,
      titleColor: Color?,
      logo: String?,
      url: String?,
      startColor: Color?,
      endColor: Color?,
      onTapAction: AdvertisementOnTapAction,
      backgroundStyle: AdvertisementBackgroundStyle
    ) -> T
  ) : Query<T>

  /**
   * Every advertisement visible to the groups.
   */
  fun <T : Any> selectAdvertisementsByPlace(
    groups: Collection<Long>,
    eventId: Long,
    locale: String,
    mapper: (
      serverId: Long,
      eventId: Long,
      title: String,
      startDate: Date,
      endDate: Date,
      image: String?,
      shouldShowTitle: Boolean,
      titleColor: Color?,
      logo: String?,
      url: String?,
      startColor: Color?,
      endColor: Color?,
      onTapAction: AdvertisementOnTapAction,
      backgroundStyle: AdvertisementBackgroundStyle
    ) -> T
  ) : Query<T>

  /**
   * Takes a search text and location ids like selectSessionsByStyle, but no speaker ids and no
   * device id. Its mapper gets the same fourteen columns as selectAdvertisements and
   * selectAdvertisementsByPlace, so one row factory fits all three.
   */
  fun <T : Any> selectAdvertisementsByLocale(
    groups: Collection<Long>,
    eventId: Long,
    locale: String,
    query: String,
    locations: Collection<Long>,
    mapper: (
      serverId: Long,
      eventId: Long,
      title: String,
      startDate: Date,
      endDate: Date,
      image: String?,
      shouldShowTitle: Boolean,
      titleColor: Color?,
      logo: String?,
      url: String?,
      startColor: Color?,
      endColor: Color?,
      onTapAction: AdvertisementOnTapAction,
      backgroundStyle: AdvertisementBackgroundStyle
    ) -> T
  ) : Query<T>

  /**
   * Returns ScheduleSpeaker rows directly with no mapper, and takes no device id or favorite type,
   * unlike the session reads.
   */
  fun selectSpeakers(
    groups: Collection<Long>,
    eventId: Long,
    locale: String
  ) : Query<ScheduleSpeaker>

  /**
   * The locations of the visible sessions.
   */
  fun selectLocations(
    groups: Collection<Long>,
    eventId: Long,
    locale: String
  ) : Query<ScheduleLocation>

  /**
   * Sessions placed at one location.
   */
  fun <T : Any> selectScheduleEntries(
    eventId: Long,
    deviceId: String,
    favoriteTypeSession: FavoriteType,
    groups: Collection<Long>,
    locationId: Long,
    locale: String,
    mapper: (
      serverId: Long,
      eventId: Long,
      title: String,
      startDate: Date,
      endDate: Date,
      icon: String?,
      style: SessionStyle,
      isFavorite: Boolean
    ) -> T
  ) : Query<T>

  /**
   * Yields one Long row. Read it with executeAsOne, or with executeAsFirstOrNull from
   * QueryExtensionsKt, which returns null instead of failing when no row comes back.
   */
  fun countSessions(
    groups: Collection<Long>,
    eventId: Long,
    locale: String
  ) : Query<Long>
}
