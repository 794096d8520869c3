/*
 * Models a stored session row with a text id, event and server numbers, locale and title. It holds
 * start and end times both as given and in UTC, optional icon, thumbnail, image and description, a
 * style, and a set of advanced-setting flags. SessionAdapters lists the six ColumnAdapters the row
 * needs: four map Date to Long, one maps the style to String, and one stores the EnumSet in a
 * single Long. SessionImpl holds the values with field-by-field toString, equals and hashCode.
 */
package com.allenex.syrefen.db.sqldelight

import com.squareup.sqldelight.ColumnAdapter
import java.util.Date
import java.util.EnumSet

interface Session2 {
    val id: String

    val eventId: Long

    val serverId: Long

    val contentLocale: String

    val title: String

    val startDate: Date

    /**
     * Held alongside startDate, not derived from it, and each goes through its own adapter.
     */
    val startDateUtc: Date

    val endDate: Date

    val endDateUtc: Date

    val icon: String?

    val thumbnail: String?

    val image: String?

    val description: String?

    val style: SessionStyle

    /**
     * Compared and hashed by contents, so two distinct sets with the same flags count as equal. An
     * empty set is a valid value.
     */
    val advancedSettings: EnumSet<SessionAdvancedSettings>

    /**
     * advancedSettingsAdapter stores the whole flag set in one Long column, not one column per
     * flag.
     */
    class SessionAdapters(
        val startDateAdapter: ColumnAdapter<Date, Long>,
        val startDateUtcAdapter: ColumnAdapter<Date, Long>,
        val endDateAdapter: ColumnAdapter<Date, Long>,
        val endDateUtcAdapter: ColumnAdapter<Date, Long>,
        val styleAdapter: ColumnAdapter<SessionStyle, String>,
        val advancedSettingsAdapter: ColumnAdapter<EnumSet<SessionAdvancedSettings>, Long>
    )

    /**
     * serverId precedes eventId here, the reverse of the interface. Both are Long, so swapped
     * arguments still compile.
     */
    class SessionImpl(
        override val id: String,
        override val serverId: Long,
        override val eventId: Long,
        override val contentLocale: String,
        override val title: String,
        override val startDate: Date,
        override val startDateUtc: Date,
        override val endDate: Date,
        override val endDateUtc: Date,
        override val icon: String?,
        override val thumbnail: String?,
        override val image: String?,
        override val description: String?,
        override val style: SessionStyle,
        override val advancedSettings: EnumSet<SessionAdvancedSettings>
    ) : Session2 {
        override fun toString(): String = """
      |Session.Impl [
      |  id: $id
      |  serverId: $serverId
      |  eventId: $eventId
      |  contentLocale: $contentLocale
      |  title: $title
      |  startDate: $startDate
      |  startDateUtc: $startDateUtc
      |  endDate: $endDate
      |  endDateUtc: $endDateUtc
      |  icon: $icon
      |  thumbnail: $thumbnail
      |  image: $image
      |  description: $description
      |  style: $style
      |  advancedSettings: $advancedSettings
      |]
    """.trimMargin()

        // Only SessionImpl instances can match. Dates compare by their instant, and
        // advancedSettings compares by set contents.
        override fun equals(other: Any?): Boolean =
            if (this === other) true
            else other is Session2.SessionImpl &&
                    id == other.id &&
                    serverId == other.serverId &&
                    eventId == other.eventId &&
                    contentLocale == other.contentLocale &&
                    title == other.title &&
                    startDate == other.startDate &&
                    startDateUtc == other.startDateUtc &&
                    endDate == other.endDate &&
                    endDateUtc == other.endDateUtc &&
                    icon == other.icon &&
                    thumbnail == other.thumbnail &&
                    image == other.image &&
                    description == other.description &&
                    style == other.style &&
                    advancedSettings == other.advancedSettings

        // Uses the same 31-multiplier fold as the other row classes. A Long hashes as its low 32
        // bits XOR its high 32 bits, so a serverId of 7 adds 7 after the multiply.
        override fun hashCode(): Int {
            var result = id.hashCode()
            result = 31 * result + serverId.hashCode()
            result = 31 * result + eventId.hashCode()
            result = 31 * result + contentLocale.hashCode()
            result = 31 * result + title.hashCode()
            result = 31 * result + startDate.hashCode()
            result = 31 * result + startDateUtc.hashCode()
            result = 31 * result + endDate.hashCode()
            result = 31 * result + endDateUtc.hashCode()
            result = 31 * result + icon.hashCode()
            result = 31 * result + thumbnail.hashCode()
            result = 31 * result + image.hashCode()
            // A null description hashes to 0, like the other nullable strings.
            result = 31 * result + description.hashCode()
            result = 31 * result + style.hashCode()
            // An EnumSet hash is the sum of its elements' hashes, so flag order never matters and
            // an empty set adds 0.
            result = 31 * result + advancedSettings.hashCode()
            return result
        }
    }
}
