/*
 * Row type whose Impl is its value class; two rows are equal when the event id and type match.
 */
package com.allenex.syrefen.db.sqldelight

/**
 * The global map row of an event: the map type, null when the content names none.
 */
interface GlobalMap2 {
  val eventId: Long
  val type: String?

  data class Impl(
    override val eventId: Long,
    override val type: String?
  ) : GlobalMap2
}
