package com.allenex.syrefen.db.sqldelight

import com.squareup.sqldelight.Query
import com.squareup.sqldelight.Transacter

/**
 * Location queries scoped by event and content locale. Map and pin fields are nullable because a
 * location need not be placed on a map.
 */
interface LocationQueries2 : Transacter {
  /**
   * Locations whose name contains the query text.
   */
  fun <T : Any> mapLocationsByContentLocale(
    eventId: Long,
    locale: String,
    query: String,
    mapper: (
      id: String,
      serverId: Long,
      eventId: Long,
      contentLocale: String,
      name: String,
      position: Long,
      mapId: Long?,
      pinId: Long?,
      pinType: Int?
    ) -> T
  ) : Query<T>

  fun <T : Any> mapLocations(
    serverId: Long,
    locale: String,
    mapper: (
      id: String,
      serverId: Long,
      eventId: Long,
      contentLocale: String,
      name: String,
      position: Long,
      mapId: Long?,
      pinId: Long?,
      pinType: Int?
    ) -> T
  ) : Query<T>

  fun insertLocation(location: Location2)

  /**
   * Deletes only the given locale's rows for the event; other locales are kept.
   */
  fun deleteLocations(eventId: Long, locale: String)

  /**
   * Deletes the event's rows in that locale whose serverId is not in serverIds.
   */
  fun deleteLocationsByIds(
    eventId: Long,
    locale: String,
    ids: Collection<Long>
  )

  /**
   * Counts the locations in that locale that a session or an advertisement uses.
   */
  fun countLocations(eventId: Long, locale: String) : Query<Long>
}
