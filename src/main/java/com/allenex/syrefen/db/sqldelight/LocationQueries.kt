package com.allenex.syrefen.db.sqldelight

import com.allenex.syrefen.Color
import com.squareup.sqldelight.Query
import com.squareup.sqldelight.Transacter

public interface LocationQueries : Transacter {
  /**
   * Results are scoped to both the event and the content locale, so the same event can hold
   * separate pins per locale.
   */
  public fun <T : Any> selectLocationsByEvent(
    eventId: Long,
    contentLocale: String,
    _mapper: (
      eventId: Long,
      serverId: Long,
      name: String,
      latitude: Double,
      longitude: Double,
      title: String?,
      description: String?,
      address: String?,
      color: Color,
      sessionId: Long
    ) -> T
  ): Query<T>

  /**
   * Looks up by session rather than by serverId; the mapper gets the same ten columns as
   * selectLocationsByEvent.
   */
  public fun <T : Any> selectLocationByKey(eventId: Long, sessionId: Long, contentLocale: String, _mapper: (
      eventId: Long,
      serverId: Long,
      name: String,
      latitude: Double,
      longitude: Double,
      title: String?,
      description: String?,
      address: String?,
      color: Color,
      sessionId: Long
    ) -> T): Query<T>

  public fun insertLocation(pin: GlobalMapPin2)

  /**
   * Clears one locale of an event only; other locales for the same event are kept.
   */
  public fun deleteLocation(eventId: Long, contentLocale: String)
}
