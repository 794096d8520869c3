/*
 * Links a session to a location within an event, with a data class that compares all four Long
 * fields.
 */
package com.allenex.syrefen.db.sqldelight

interface SessionLocation {
  val eventId: kotlin.Long

  val sessionId: kotlin.Long

  val locationId: kotlin.Long

  /**
   * A Long kept on each link, so the links of one session can each carry their own order value.
   */
  val locationOrder: kotlin.Long

  data class SessionLocationImpl(
    override val eventId: kotlin.Long,
    override val sessionId: kotlin.Long,
    override val locationId: kotlin.Long,
    override val locationOrder: kotlin.Long
  ) : SessionLocation {
    override fun toString(): kotlin.String = """
    |SessionLocation.Impl [
    |  eventId: $eventId
    |  sessionId: $sessionId
    |  locationId: $locationId
    |  locationOrder: $locationOrder
    |]
    """.trimMargin()
  }
}
