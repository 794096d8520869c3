/*
 * Row model recording that a tag, by tagId, is selected in an event; the data class adds value
 * equality and a labelled toString.
 */
package com.allenex.syrefen.db.sqldelight

interface TagSelected {
  val tagId: Long
  val eventId: Long
  data class TagSelectedImpl(
    override val tagId: Long,
    override val eventId: Long
  ) : TagSelected {
    override fun toString(): String = """
    |TagSelected.Impl [
    |  tagId: $tagId
    |  eventId: $eventId
    |]
    """.trimMargin()
  }
}
