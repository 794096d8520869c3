package com.allenex.syrefen.db.sqldelight

import com.squareup.sqldelight.Query
import com.squareup.sqldelight.Transacter

/**
 * Location queries scoped by event and content locale. Map and pin fields are nullable because a
 * location need not be placed on a map.
 */
interface LocationQueries2 : Transacter {
  /**
   * The text argument may be null.
   */
  fun <T : kotlin.Any> mapLocationsByContentLocale(
    eventId: kotlin.Long,
    contentLocale: kotlin.String,
    text: kotlin.String?,
    mapper: (
      locationId: kotlin.String,
      eventId: kotlin.Long,
      serverId: kotlin.Long,
      contentLocale: kotlin.String,
      name: kotlin.String,
      position: kotlin.Long,
      mapId: kotlin.Long?,
      pinId: kotlin.Long?,
      pinType: kotlin.Int?
    ) -> T
  ): Query<T>

  fun <T : kotlin.Any> mapLocations(
    eventId: kotlin.Long,
    contentLocale: kotlin.String,
    mapper: (
      locationId: kotlin.String,
      eventId: kotlin.Long,
      serverId: kotlin.Long,
      contentLocale: kotlin.String,
      name: kotlin.String,
      position: kotlin.Long,
      mapId: kotlin.Long?,
      pinId: kotlin.Long?,
      pinType: kotlin.Int?
    ) -> T
  ): Query<T>

  fun insertLocation(location: Location2?)

  /**
   * Deletes only the given locale's rows for the event; other locales are kept.
   */
  fun deleteLocations(eventId: kotlin.Long, contentLocale: kotlin.String)

  /**
   * Partial delete by serverId within a single event and locale.
   */
  fun deleteLocationsByIds(
    eventId: kotlin.Long,
    contentLocale: kotlin.String,
    serverIds: kotlin.collections.Collection<kotlin.Long>
  )

  /**
   * contentLocale is nullable, unlike the other location queries.
   */
  fun countLocations(eventId: kotlin.Long, contentLocale: kotlin.String?): Query<kotlin.Long>
}
