package com.allenex.syrefen.db.sqldelight

import com.allenex.syrefen.Color
import com.squareup.sqldelight.Query
import com.squareup.sqldelight.Transacter

public interface LocationQueries : Transacter {
  /**
   * One pin by its serverId, scoped to the event and the content locale, so the same event can hold
   * separate pins per locale.
   */
  fun <T : Any> selectLocationsByEvent(
    serverId: Long,
    eventId: Long,
    locale: String,
    mapper: (
      serverId: Long,
      eventId: Long,
      contentLocale: String,
      latitude: Double,
      longitude: Double,
      title: String?,
      text: String?,
      icon: String?,
      color: Color,
      locationId: Long
    ) -> T
  ) : Query<T>

  /**
   * Every pin of the event in one locale; the mapper gets the same ten columns as
   * selectLocationsByEvent, with locationId null for a pin no location points at.
   */
  fun <T : Any> selectLocationByKey(
    eventId: Long,
    locale: String,
    mapper: (
      serverId: Long,
      eventId: Long,
      contentLocale: String,
      latitude: Double,
      longitude: Double,
      title: String?,
      text: String?,
      icon: String?,
      color: Color,
      locationId: Long?
    ) -> T
  ) : Query<T>

  fun insertLocation(globalMapPin: GlobalMapPin2)

  /**
   * Clears one locale of an event only; other locales for the same event are kept.
   */
  fun deleteLocation(eventId: Long, locale: String)
}
