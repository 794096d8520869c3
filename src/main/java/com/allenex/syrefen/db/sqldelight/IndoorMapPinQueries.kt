package com.allenex.syrefen.db.sqldelight

import com.allenex.syrefen.Color
import com.squareup.sqldelight.Query
import com.squareup.sqldelight.Transacter

/**
 * Pin queries are filtered by map, event and locale; the mapper also receives the id of the
 * location placed on the pin.
 */
interface IndoorMapPinQueries : Transacter {
  fun <T : Any> mapIndoorMapPins(
    mapId: Long,
    eventId: Long,
    locale: String,
    mapper: (Long, Long, Int, Int, String?, String?, String?, Color, Long?) -> T
  ) : Query<T>

  /**
   * pinId is nullable, so a caller may ask for the pin with no location id.
   */
  fun <T : Any> mapIndoorMapPinsByEvent(
    pinId: Long?,
    mapId: Long,
    eventId: Long,
    locale: String,
    mapper: (Long, Long, Int, Int, String?, String?, String?, Color, Long) -> T
  ) : Query<T>

  /**
   * Deletion is keyed by event and locale, so just that locale's copies of the pins are
   * removed.
   */
  fun deletePin(
    eventId: Long,
    locale: String
  )

  fun insertPin(indoorMapPin: IndoorMapPin2)
}
