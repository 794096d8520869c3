/*
 * Links a speaker attendee to a session within an event, with attendeeOrder as a Long ordering
 * value, and Impl is a data class over all four values.
 */
package com.allenex.syrefen.db.sqldelight

interface SessionSpeaker {
  val eventId: Long
  val sessionId: Long
  val attendeeId: Long
  val attendeeOrder: Long

  data class Impl(
    override val eventId: Long,
    override val sessionId: Long,
    override val attendeeId: Long,
    override val attendeeOrder: Long
  ) : SessionSpeaker {
    override fun toString(): String = """
    |SessionSpeaker.Impl [
    |  eventId: $eventId
    |  sessionId: $sessionId
    |  attendeeId: $attendeeId
    |  attendeeOrder: $attendeeOrder
    |]
    """.trimMargin()
  }
}
