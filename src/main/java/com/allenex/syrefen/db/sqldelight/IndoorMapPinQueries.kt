package com.allenex.syrefen.db.sqldelight

import com.allenex.syrefen.Color
import com.squareup.sqldelight.Query
import com.squareup.sqldelight.Transacter

/**
 * Pin queries are filtered by event and locale; the mapper also receives eventCount with every
 * row.
 */
interface IndoorMapPinQueries : Transacter {
  fun <T : Any> mapIndoorMapPins(
    eventId: Long,
    mapId: Long,
    contentLocale: String,
    mapper: (
      serverId: Long,
      eventId: Long,
      x: Int,
      y: Int,
      title: String?,
      text: String?,
      icon: String?,
      color: Color,
      eventCount: Long
    ) -> T
  ): Query<T>

  /**
   * serverId is nullable here, unlike in mapIndoorMapPins, so a caller may query without a
   * specific pin.
   */
  fun <T : Any> mapIndoorMapPinsByEvent(
    serverId: Long?,
    eventId: Long,
    eventCount: Long,
    contentLocale: String,
    mapper: (
      serverId: Long,
      eventId: Long,
      x: Int,
      y: Int,
      title: String?,
      text: String?,
      icon: String?,
      color: Color,
      eventCount: Long
    ) -> T
  ): Query<T>

  /**
   * Deletion is keyed by serverId and locale only, so just that locale's copy of the pin is
   * removed.
   */
  fun deletePin(
    serverId: Long,
    contentLocale: String
  )

  fun insertPin(pin: IndoorMapPin2)
}
