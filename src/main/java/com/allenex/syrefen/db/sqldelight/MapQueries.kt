package com.allenex.syrefen.db.sqldelight

import com.squareup.sqldelight.Query
import com.squareup.sqldelight.Transacter

/**
 * Maps are listed per event and locale; each row carries the map id and its name.
 */
interface MapQueries : Transacter {
  fun <T : Any> mapMaps(eventId: Long, locale: String, mapper: (Long, Long, String,
      Long, String?) -> T) : Query<T>

  /**
   * Deletion is keyed by event and locale, so copies of the maps in other locales remain.
   */
  fun deleteMap(eventId: Long, locale: String)

  fun insertMap(indoorMap: IndoorMap2)
}
