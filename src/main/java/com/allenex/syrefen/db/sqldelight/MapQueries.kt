package com.allenex.syrefen.db.sqldelight

import com.squareup.sqldelight.Query
import com.squareup.sqldelight.Transacter

/**
 * Maps are listed per event and locale; each row carries a position value.
 */
interface MapQueries : Transacter {
  fun <T : Any> mapMaps(
    eventId: Long,
    contentLocale: String,
    mapper: (
      serverId: Long,
      eventId: Long,
      contentLocale: String,
      position: Long,
      title: String
    ) -> T
  ): Query<T>

  /**
   * Deletion is keyed by map id and locale only, so copies of the map in other locales remain.
   */
  fun deleteMap(mapId: Long, contentLocale: String)

  fun insertMap(map: IndoorMap)
}
