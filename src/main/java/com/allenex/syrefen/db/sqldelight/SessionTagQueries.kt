package com.allenex.syrefen.db.sqldelight

import com.squareup.sqldelight.Query
import com.squareup.sqldelight.Transacter

interface SessionTagQueries : Transacter {
  fun insert(tag: SessionTag)

  fun deleteByEvent(eventId: Long)

  /**
   * Returns a count for one tag within an event and content locale.
   */
  fun countTags(eventId: Long, tagId: Long, contentLocale: String): Query<Long>
}
