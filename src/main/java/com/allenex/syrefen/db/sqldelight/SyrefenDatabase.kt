/*
 * Entry point to the SQLDelight database. One interface exposes a Queries object for each group of
 * statements. Its companion builds instances and the schema by delegating to extension functions
 * on SyrefenDatabase::class from the eventiciousdbsqldelight package. newInstance needs a
 * SqlDriver plus adapters for eight tables, which convert custom column types such as FavoriteType
 * or Color.
 */
package com.allenex.syrefen.db.sqldelight

import com.allenex.syrefen.db.sqldelight.eventiciousdbsqldelight.newInstance
import com.allenex.syrefen.db.sqldelight.eventiciousdbsqldelight.schema

interface SyrefenDatabase : com.squareup.sqldelight.Transacter {
  val contentLocaleQueries: ContentLocaleQueries

  val sessionTagQueries: SessionTagQueries

  /**
   * Several property names do not match their types, such as globalMapPinQueries holding
   * LocationQueries, so pick a group by its type, not its name.
   */
  val advertisementLocationQueries: AdvertisementLocationQueries

  val globalMapPinQueries: LocationQueries

  val attendeeDetailsQueries: AttendeeQueries

  val sessionDetailsQueries: SessionQueries

  /**
   * Gives the ContentQueries reads for sessions, advertisements, tags, speakers, locations and the
   * session count.
   */
  val scheduleQueries: ContentQueries

  val attendeeQueries: AttendeeQueries2

  val sessionGroupQueries: SessionGroupQueries

  val indoorMapPinQueries: IndoorMapPinQueries

  val sessionLocationQueries: SessionLocationQueries

  val locationQueries: LocationQueries2

  val globalMapQueries: SessionDetailsQueries

  val sessionAttachmentQueries: SessionAttachmentQueries

  val advertisementGroupQueries: AdvertisementGroupQueries

  val advertisementQueries: AdvertisementQueries

  val profileFieldQueries: ProfileFieldQueries

  val indoorMapInfoQueries: IndoorMapInfoQueries

  val currentLocaleQueries: CurrentLocaleQueries

  /**
   * Returns Tag2 rows per event and locale, and also deletes, counts and inserts them.
   */
  val tagQueries: TagQueries

  val contentVersionQueries: ContentVersionQueries

  val sessionQueries: SessionQueries2

  val indoorMapToPinQueries: IndoorMapToPinQueries

  /**
   * Stores TagSelected pairs of tag id and event id, and can return the selected tags as Tag2
   * rows.
   */
  val tagSelectedQueries: TagSelectedQueries

  /**
   * Holds the per-device favorite rows, whose device id and FavoriteType the ContentQueries
   * session reads also take.
   */
  val favoriteQueries: FavoriteQueries

  val sessionSpeakerQueries: SessionSpeakerQueries

  val indoorMapQueries: MapQueries

  val eventPublicIdQueries: EventPublicIdQueries

  val profileFieldGroupQueries: ProfileFieldGroupQueries

  companion object {
    /**
     * Recomputed on every access by the schema extension on SyrefenDatabase::class;
     * DatabaseFactory.schema reads through this getter.
     */
    val schema: com.squareup.sqldelight.db.SqlDriver.Schema
      get() = SyrefenDatabase::class.schema

    /**
     * Arguments are passed by name, so the order differs from DatabaseFactory.create without
     * effect. All nine parameters are required, and none has a default.
     */
    fun newInstance(
      driver: com.squareup.sqldelight.db.SqlDriver,
      advertisementAdapter: Advertisement2.AdvertisementAdapters,
      attendeeAdapter: Attendee2.AttendeeAdapters,
      contentVersionAdapter: ContentVersion.ContentVersionAdapters,
      favoriteAdapter: Favorite.FavoriteAdapter,
      globalMapPinAdapter: GlobalMapPin2.GlobalMapPinAdapter,
      indoorMapPinAdapter: IndoorMapPin2.IndoorMapPinAdapters,
      sessionAdapter: Session2.SessionAdapters,
      tagAdapter: Tag2.TagAdapter
    ): SyrefenDatabase = SyrefenDatabase::class.newInstance(
        driver = driver,
        advertisementAdapter = advertisementAdapter,
        attendeeAdapter = attendeeAdapter,
        contentVersionAdapter = contentVersionAdapter,
        favoriteAdapter = favoriteAdapter,
        globalMapPinAdapter = globalMapPinAdapter,
        indoorMapPinAdapter = indoorMapPinAdapter,
        sessionAdapter = sessionAdapter,
        tagAdapter = tagAdapter
    )
  }
}
