/*
 * Links a tag to a session within an event, with tagOrder as a Long ordering value, and Impl is a
 * data class that compares all four values.
 */
package com.allenex.syrefen.db.sqldelight

interface SessionTag {
  val eventId: Long
  val sessionId: Long
  val tagId: Long
  val tagOrder: Long

  data class Impl(
    override val eventId: Long,
    override val sessionId: Long,
    override val tagId: Long,
    override val tagOrder: Long
  ) : SessionTag {
    override fun toString(): String = """
    |SessionTag.Impl [
    |  eventId: $eventId
    |  sessionId: $sessionId
    |  tagId: $tagId
    |  tagOrder: $tagOrder
    |]
    """.trimMargin()
  }
}
