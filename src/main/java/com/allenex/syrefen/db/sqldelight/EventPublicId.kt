/*
 * Row type pairing an event id with a public id string; the data class adds value equality and a
 * multi-line toString.
 */
package com.allenex.syrefen.db.sqldelight

interface EventPublicId {
  val eventId: Long
  val eventPublicId: String
  data class EventPublicIdImpl(
    override val eventId: Long,
    override val eventPublicId: String
  ) : EventPublicId {
    override fun toString(): String = """
    |EventPublicId.Impl [
    |  eventId: $eventId
    |  eventPublicId: $eventPublicId
    |]
    """.trimMargin()
  }
}
