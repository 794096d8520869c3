/*
 * Links a pin to an indoor map within an event through three Long ids, with a data class that
 * compares all three and prints each on its own line.
 */
package com.allenex.syrefen.db.sqldelight

interface IndoorMapToPin {
  val eventId: kotlin.Long

  val mapId: kotlin.Long

  val pinId: kotlin.Long

  data class IndoorMapToPinImpl(
    override val eventId: kotlin.Long,
    override val mapId: kotlin.Long,
    override val pinId: kotlin.Long
  ) : IndoorMapToPin {
    override fun toString(): kotlin.String = """
    |IndoorMapToPin.Impl [
    |  eventId: $eventId
    |  mapId: $mapId
    |  pinId: $pinId
    |]
    """.trimMargin()
  }
}
