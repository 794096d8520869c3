/*
 * Declares the content version queries: insert one row, delete the rows for an event and locale,
 * and read those rows back through a mapper the caller supplies.
 */
package com.allenex.syrefen.db.sqldelight

import com.squareup.sqldelight.Query
import com.squareup.sqldelight.Transacter
import java.util.Date

interface ContentVersionQueries : Transacter {
  fun insert(contentVersion: ContentVersion)

  fun deleteByEvent(eventId: Long, contentLocale: String)

  fun <T : Any> queryByEvent(
    eventId: Long,
    contentLocale: String,
    mapper: (
      eventId: Long,
      contentLocale: String,
      version: Date
    ) -> T
  ): Query<T>
}
