/*
 * Models a pin on an indoor map with three parts: a read-only interface, a value class
 * IndoorMapPinImpl that compares and hashes all ten properties, and IndoorMapPinAdapters, which
 * converts color between Color and a Long column value.
 */
package com.allenex.syrefen.db.sqldelight

import com.allenex.syrefen.Color
import com.squareup.sqldelight.ColumnAdapter

interface IndoorMapPin2 {
  val serverId: Long

  val eventId: Long

  val contentLocale: String

  val mapId: Long

  /**
   * x and y are Int positions on the map, and each Int hashes to its own value.
   */
  val x: Int

  val y: Int

  val title: String?

  val text: String?

  val icon: String?

  val color: Color

  /**
   * A hand-written value class whose equals, hashCode and toString each list the same ten
   * properties, so the three must change together.
   */
  class IndoorMapPinImpl(
    override val serverId: Long,
    override val eventId: Long,
    override val contentLocale: String,
    override val mapId: Long,
    override val x: Int,
    override val y: Int,
    override val title: String?,
    override val text: String?,
    override val icon: String?,
    override val color: Color
  ) : IndoorMapPin2 {
    override fun toString(): String = """
    |IndoorMapPin.Impl [
    |  serverId: $serverId
    |  eventId: $eventId
    |  contentLocale: $contentLocale
    |  mapId: $mapId
    |  x: $x
    |  y: $y
    |  title: $title
    |  text: $text
    |  icon: $icon
    |  color: $color
    |]
    """.trimMargin()

    override fun equals(other: Any?): Boolean {
      if (this === other) return true

      // Only IndoorMapPinImpl instances can be equal; another IndoorMapPin2 implementation with
      // identical values is not.
      if (other !is IndoorMapPinImpl) return false

      return serverId == other.serverId &&
          eventId == other.eventId &&
          contentLocale == other.contentLocale &&
          mapId == other.mapId &&
          x == other.x &&
          y == other.y &&
          title == other.title &&
          text == other.text &&
          icon == other.icon &&
          color == other.color
    }

    /**
     * Uses the same 31-multiplier fold, in the same order as equals, and the nullable title, text
     * and icon add 0 when null. Example: two pins that differ only by 1 in y hash 31^4 (923521)
     * apart, modulo Int wrapping, because four more fields follow y.
     */
    override fun hashCode(): Int {
      var result = serverId.hashCode()
      result = 31 * result + eventId.hashCode()
      result = 31 * result + contentLocale.hashCode()
      result = 31 * result + mapId.hashCode()
      result = 31 * result + x.hashCode()
      result = 31 * result + y.hashCode()
      result = 31 * result + (title?.hashCode() ?: 0)
      result = 31 * result + (text?.hashCode() ?: 0)
      result = 31 * result + (icon?.hashCode() ?: 0)
      result = 31 * result + color.hashCode()
      return result
    }
  }

  class IndoorMapPinAdapters(
    public val colorAdapter: ColumnAdapter<Color, Long>
  )
}
