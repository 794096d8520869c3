package com.allenex.syrefen.db.sqldelight

import com.allenex.syrefen.db.sqldelight.eventiciousdbsqldelight.newInstance
import com.allenex.syrefen.db.sqldelight.eventiciousdbsqldelight.schema

/**
 * Generated entry point; each query group is reached through one property.
 */
interface SyrefenDatabase : com.squareup.sqldelight.Transacter {
  val locationQueries: ContentLocaleQueries

  val speakerQueries: SessionTagQueries

  /**
   * Several property names do not match their types, such as transacter holding
   * AdvertisementLocationQueries, so pick a group by its type, not its name.
   */
  val transacter: AdvertisementLocationQueries

  val advertisementQueries: LocationQueries

  val scheduleQueries: AttendeeQueries

  val roomQueries: SessionQueries

  val contentQueries: ContentQueries

  /**
   * AttendeeQueries and AttendeeQueries2 are distinct groups; the same holds for the other
   * numbered types.
   */
  val mapQueries: AttendeeQueries2

  val menuQueries: SessionGroupQueries

  val attendeeQueries: IndoorMapPinQueries

  val sessionQueries: SessionLocationQueries

  val colorQueries: LocationQueries2

  val timeZoneQueries: SessionDetailsQueries

  val mediaQueries: SessionAttachmentQueries

  val dbInfoQueries: AdvertisementGroupQueries

  val cacheQueries: AdvertisementQueries

  val sessionStyleQueries: ProfileFieldQueries

  val indoorMapPinQueries: IndoorMapInfoQueries

  val settingsQueries: CurrentLocaleQueries

  val tagQueries: TagQueries

  val pinQueries: ContentVersionQueries

  val contentVersionQueries: SessionQueries2

  val eventQueries: IndoorMapToPinQueries

  val tagSelectedQueries: TagSelectedQueries

  val favoriteQueries: FavoriteQueries

  val eventSettingQueries: SessionSpeakerQueries

  val contentLinkQueries: MapQueries

  val eventPublicIdQueries: EventPublicIdQueries

  val globalMapPinQueries: ProfileFieldGroupQueries

  companion object {
    /**
     * Delegates to the schema extension on the class, so schema creation and migration come from
     * there.
     */
    val schema: com.squareup.sqldelight.db.SqlDriver.Schema
      get() = SyrefenDatabase::class.schema

    /**
     * Every table with custom column types needs its adapter here; parameters are passed through
     * by name, so their order does not matter.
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
