package com.allenex.syrefen.db.sqldelight

/**
 * Tracks which tags are selected for each event.
 */
interface TagSelectedQueries : com.squareup.sqldelight.Transacter {
  fun deleteByEvent(eventId: Long)

  fun insert(tagSelected: TagSelected)

  /**
   * Takes the same keys as insert, so callers supply both ids.
   */
  fun update(tagId: Long, eventId: Long)

  /**
   * Returns full tag rows rather than selection rows.
   */
  fun selectTags(
    eventId: Long,
    contentLocale: String
  ): com.squareup.sqldelight.Query<Tag2>

  fun countSelected(eventId: Long, contentLocale: String):
      com.squareup.sqldelight.Query<Long>
}
