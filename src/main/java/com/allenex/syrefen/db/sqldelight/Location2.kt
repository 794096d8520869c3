/*
 * Describes a location row for an event in one content locale, with a name, a Long position and
 * optional map, pin and pin-type values. A data class carries those values with value equality and
 * a multi-line toString.
 */
package com.allenex.syrefen.db.sqldelight

interface Location2 {
  /**
   * The id is a String while serverId is a Long, so a row carries two distinct keys.
   */
  val id: kotlin.String

  val serverId: kotlin.Long

  val eventId: kotlin.Long

  val contentLocale: kotlin.String

  val name: kotlin.String

  val position: kotlin.Long

  /**
   * Each of these three can be null on its own in type; nothing in this interface ties them
   * together.
   */
  val mapId: kotlin.Long?

  val pinId: kotlin.Long?

  val pinType: kotlin.Int?

  data class LocationImpl(
    override val id: kotlin.String,
    override val serverId: kotlin.Long,
    override val eventId: kotlin.Long,
    override val contentLocale: kotlin.String,
    override val name: kotlin.String,
    override val position: kotlin.Long,
    override val mapId: kotlin.Long?,
    override val pinId: kotlin.Long?,
    override val pinType: kotlin.Int?
  ) : Location2 {
    // Prints all nine fields one per line, nulls included as text.
    override fun toString(): kotlin.String = """
    |Location.Impl [
    |  id: $id
    |  serverId: $serverId
    |  eventId: $eventId
    |  contentLocale: $contentLocale
    |  name: $name
    |  position: $position
    |  mapId: $mapId
    |  pinId: $pinId
    |  pinType: $pinType
    |]
    """.trimMargin()
  }
}
