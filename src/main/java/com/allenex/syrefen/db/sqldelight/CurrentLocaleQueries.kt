/*
 * Declares the current locale queries: insert one row, or read either every row or one event's
 * rows, each built through the caller's mapper.
 */
package com.allenex.syrefen.db.sqldelight

import com.squareup.sqldelight.Query
import com.squareup.sqldelight.Transacter

interface CurrentLocaleQueries : Transacter {
  fun insert(currentLocale: CurrentLocale)

  fun <T : Any> queryAll(mapper: (eventId: Long, locale: String) -> T): Query<T>

  fun <T : Any> queryByEvent(eventId: Long, mapper: (eventId: Long, locale: String) -> T):
    Query<T>
}
