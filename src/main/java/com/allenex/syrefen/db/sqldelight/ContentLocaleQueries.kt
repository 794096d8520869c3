/*
 * Reads and writes an event's pairing of app locale and content locale. Each read hands the three
 * columns to a caller mapper and returns a SQLDelight Query; writes run through Transacter.
 */
package com.allenex.syrefen.db.sqldelight

import com.squareup.sqldelight.Query
import com.squareup.sqldelight.Transacter

interface ContentLocaleQueries : Transacter {
  fun <T : kotlin.Any> mapContentLocales(
    eventId: kotlin.Long,
    mapper: (
      eventId: kotlin.Long,
      contentLocale: kotlin.String,
      appLocale: kotlin.String
    ) -> T
  ): Query<T>

  fun <T : kotlin.Any> mapContentLocalesByLocale(
    eventId: kotlin.Long,
    appLocale: kotlin.String,
    mapper: (
      eventId: kotlin.Long,
      contentLocale: kotlin.String,
      appLocale: kotlin.String
    ) -> T
  ): Query<T>

  /**
   * Keyed on contentLocale rather than appLocale, the reverse of mapContentLocalesByLocale.
   */
  fun <T : kotlin.Any> mapContentLocaleByAppLocale(
    eventId: kotlin.Long,
    contentLocale: kotlin.String,
    mapper: (
      eventId: kotlin.Long,
      contentLocale: kotlin.String,
      appLocale: kotlin.String
    ) -> T
  ): Query<T>

  /**
   * The arguments run eventId, appLocale, contentLocale, unlike the row's eventId, contentLocale,
   * appLocale order. Swapped Strings still type-check.
   */
  fun updateContentLocale(
    eventId: kotlin.Long,
    appLocale: kotlin.String,
    contentLocale: kotlin.String
  )

  /**
   * The parameter is a nullable ContentLocale.
   */
  fun insertContentLocale(contentLocale: ContentLocale?)
}
