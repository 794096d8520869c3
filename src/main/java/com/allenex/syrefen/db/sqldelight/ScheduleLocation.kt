/*
 * Row type for a location shown on the schedule, linked to a session by sessionId and carrying a
 * position value. The data class adds value equality and a labelled toString.
 */
package com.allenex.syrefen.db.sqldelight

interface ScheduleLocation {
  val serverId: Long
  val name: String
  val position: Long
  val sessionId: Long
  data class Impl(
    override val serverId: Long,
    override val name: String,
    override val position: Long,
    override val sessionId: Long
  ) : ScheduleLocation {
    override fun toString(): String = """
    |ScheduleLocation.Impl [
    |  serverId: $serverId
    |  name: $name
    |  position: $position
    |  sessionId: $sessionId
    |]
    """.trimMargin()
  }
}
