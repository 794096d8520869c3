package com.allenex.syrefen.db.sqldelight

/**
 * Tag reads and writes; every call is scoped by eventId.
 */
interface TagQueries : com.squareup.sqldelight.Transacter {
  fun selectTagsByEvent(
    eventId: Long,
    contentLocale: String,
    serverId: Long
  ): com.squareup.sqldelight.Query<Tag2>

  fun deleteTag(eventId: Long, id: String)

  /**
   * Deletes only rows whose serverId is in serverIds for that event and locale.
   */
  fun deleteTagsIn(
    eventId: Long,
    contentLocale: String,
    serverIds: Collection<Long>
  )

  fun selectTagsByIds(
    eventId: Long,
    serverId: Long,
    contentLocale: String
  ): com.squareup.sqldelight.Query<Tag2>

  /**
   * Returns a single-row query holding the count.
   */
  fun countTags(eventId: Long, contentLocale: String): com.squareup.sqldelight.Query<Long>

  fun insert(tag: Tag2)
}
