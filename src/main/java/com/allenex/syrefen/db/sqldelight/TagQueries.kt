package com.allenex.syrefen.db.sqldelight

import com.squareup.sqldelight.Query

/**
 * Tag reads and writes; every call is scoped by eventId.
 */
interface TagQueries : com.squareup.sqldelight.Transacter {
  fun selectTagsByEvent(
    eventId: Long,
    locale: String,
    selectedTagId: Long
  ) : Query<Tag2>

  fun deleteTag(eventId: Long, locale: String)

  /**
   * Deletes the rows of that event and locale whose serverId is not in tagsToKeep.
   */
  fun deleteTagsIn(
    eventId: Long,
    locale: String,
    tagsToKeep: Collection<Long>
  )

  fun selectTagsByIds(
    eventId: Long,
    serverId: Long,
    locale: String
  ) : Query<Tag2>

  /**
   * Returns a single-row query holding the count.
   */
  fun countTags(eventId: Long, locale: String) : Query<Long>

  fun insert(tag: Tag2)
}
