package com.allenex.syrefen.db.sqldelight

import com.squareup.sqldelight.Query

/**
 * Tracks which tags are selected for each event.
 */
interface TagSelectedQueries : com.squareup.sqldelight.Transacter {
  fun deleteByEvent(eventId: Long)

  fun insert(tagSelected: TagSelected)

  /**
   * Removes the selection of the tag with id emptyId in the event.
   */
  fun deleteSelected(eventId: Long, emptyId: Long)

  /**
   * Returns full tag rows rather than selection rows.
   */
  fun selectTags(eventId: Long, locale: String) : Query<Tag2>

  fun countSelected(eventId: Long, locale: String) : Query<Long>
}
