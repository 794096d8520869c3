/*
 * Links a session to a group within an event through three Long ids, with a data class that
 * compares all three and prints each on its own line.
 */
package com.allenex.syrefen.db.sqldelight

interface SessionGroup {
  val eventId: kotlin.Long

  val sessionId: kotlin.Long

  val groupId: kotlin.Long

  data class SessionGroupImpl(
    override val eventId: kotlin.Long,
    override val sessionId: kotlin.Long,
    override val groupId: kotlin.Long
  ) : SessionGroup {
    override fun toString(): kotlin.String = """
    |SessionGroup.Impl [
    |  eventId: $eventId
    |  sessionId: $sessionId
    |  groupId: $groupId
    |]
    """.trimMargin()
  }
}
