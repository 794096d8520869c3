/*
 * Models a map pin row for an event and locale, with a coordinate, optional title, text and icon,
 * and a required color, and supplies a value class for it. GlobalMapPinAdapter carries the one
 * ColumnAdapter the row needs, which maps Color to a Long column. GlobalMapPinImpl defines
 * toString, equals and hashCode over all nine fields.
 */
package com.allenex.syrefen.db.sqldelight

import com.allenex.syrefen.Color
import com.squareup.sqldelight.ColumnAdapter

interface GlobalMapPin2 {
    val serverId: Long

    val eventId: Long

    val contentLocale: String

    val latitude: Double

    val longitude: Double

    val title: String?

    val text: String?

    val icon: String?

    val color: Color

    class GlobalMapPinAdapter(
        val colorAdapter: ColumnAdapter<Color, Long>
    )

    /**
     * serverId comes before eventId here, unlike the interface order. Both are Long, so the
     * compiler will not catch a swap.
     */
    class GlobalMapPinImpl(
        override val serverId: Long,
        override val eventId: Long,
        override val contentLocale: String,
        override val latitude: Double,
        override val longitude: Double,
        override val title: String?,
        override val text: String?,
        override val icon: String?,
        override val color: Color
    ) : GlobalMapPin2 {
        override fun toString(): String = """
      |GlobalMapPin.Impl [
      |  serverId: $serverId
      |  eventId: $eventId
      |  contentLocale: $contentLocale
      |  latitude: $latitude
      |  longitude: $longitude
      |  title: $title
      |  text: $text
      |  icon: $icon
      |  color: $color
      |]
    """.trimMargin()

        /**
         * Latitude and longitude are compared with compareTo, not ==. Under compareTo, NaN matches
         * NaN and 0.0 differs from -0.0, which keeps equal pins at equal Double hash codes below.
         */
        override fun equals(other: Any?): Boolean =
            if (this === other) true
            else other is GlobalMapPin2.GlobalMapPinImpl &&
                    serverId == other.serverId &&
                    eventId == other.eventId &&
                    contentLocale == other.contentLocale &&
                    latitude.compareTo(other.latitude) == 0 &&
                    longitude.compareTo(other.longitude) == 0 &&
                    title == other.title &&
                    text == other.text &&
                    icon == other.icon &&
                    color == other.color

        override fun hashCode(): Int {
            var result = serverId.hashCode()
            result = 31 * result + eventId.hashCode()
            result = 31 * result + contentLocale.hashCode()
            // Double.hashCode is built from the value's bit pattern, so 0.0 and -0.0 hash
            // differently, matching the compareTo check in equals.
            result = 31 * result + latitude.hashCode()
            result = 31 * result + longitude.hashCode()
            // Null title, text and icon each hash to 0.
            result = 31 * result + title.hashCode()
            result = 31 * result + text.hashCode()
            result = 31 * result + icon.hashCode()
            result = 31 * result + color.hashCode()
            return result
        }
    }
}
