/*
 * Describes one stored advertisement row, with a text id, event and server numbers, locale, title,
 * schedule, optional media and links, colors, and tap and background choices, and supplies a value
 * class for it. AdvertisementAdapters bundles the SQLDelight ColumnAdapters the row needs: Date
 * and Color values map to Long columns, and the tap action and background style map to String
 * columns. Any code that builds rows from the database must therefore supply all seven adapters.
 * AdvertisementImpl holds the values and defines toString, equals and hashCode over all seventeen
 * fields, so two instances match only when every field matches.
 */
package com.allenex.syrefen.db.sqldelight

import com.allenex.syrefen.Color
import com.squareup.sqldelight.ColumnAdapter
import java.util.Date

interface Advertisement2 {
    val id: String

    val eventId: Long

    val serverId: Long

    val contentLocale: String

    val title: String

    /**
     * Stored as a Long column through startDateAdapter, and endDate goes through its own
     * endDateAdapter.
     */
    val startDate: Date

    val endDate: Date

    val image: String?

    val thumbnail: String?

    val shouldShowTitle: Boolean

    /**
     * Nullable, and titleColorAdapter maps it to a Long column, like startColor and endColor.
     */
    val titleColor: Color?

    val onTapAction: AdvertisementOnTapAction

    val logo: String?

    val site: String?

    val backgroundStyle: AdvertisementBackgroundStyle

    val startColor: Color?

    val endColor: Color?

    class AdvertisementAdapters(
        val startDateAdapter: ColumnAdapter<Date, Long>,
        val endDateAdapter: ColumnAdapter<Date, Long>,
        val titleColorAdapter: ColumnAdapter<Color, Long>,
        val onTapActionAdapter: ColumnAdapter<AdvertisementOnTapAction, String>,
        val backgroundStyleAdapter: ColumnAdapter<AdvertisementBackgroundStyle, String>,
        val startColorAdapter: ColumnAdapter<Color, Long>,
        val endColorAdapter: ColumnAdapter<Color, Long>
    )

    /**
     * Parameters run id, serverId, eventId, which reverses the interface's eventId-then-serverId
     * order. Both are Long, so swapped positional arguments still compile.
     */
    class AdvertisementImpl(
        override val id: String,
        override val serverId: Long,
        override val eventId: Long,
        override val contentLocale: String,
        override val title: String,
        override val startDate: Date,
        override val endDate: Date,
        override val image: String?,
        override val thumbnail: String?,
        override val shouldShowTitle: Boolean,
        override val titleColor: Color?,
        override val onTapAction: AdvertisementOnTapAction,
        override val logo: String?,
        override val site: String?,
        override val backgroundStyle: AdvertisementBackgroundStyle,
        override val startColor: Color?,
        override val endColor: Color?
    ) : Advertisement2 {
        // trimMargin drops everything up to and including each leading bar, giving one "name:
        // value" line per field between the bracket lines. Null fields print as null.
        override fun toString(): String = """
      |Advertisement.Impl [
      |  id: $id
      |  serverId: $serverId
      |  eventId: $eventId
      |  contentLocale: $contentLocale
      |  title: $title
      |  startDate: $startDate
      |  endDate: $endDate
      |  image: $image
      |  thumbnail: $thumbnail
      |  shouldShowTitle: $shouldShowTitle
      |  titleColor: $titleColor
      |  onTapAction: $onTapAction
      |  logo: $logo
      |  site: $site
      |  backgroundStyle: $backgroundStyle
      |  startColor: $startColor
      |  endColor: $endColor
      |]
    """.trimMargin()

        // Matches only another AdvertisementImpl, not some other Advertisement2 with the same
        // values. Each field is compared with ==, which handles the nullable ones without
        // throwing.
        override fun equals(other: Any?): Boolean =
            if (this === other) true
            else other is Advertisement2.AdvertisementImpl &&
                    id == other.id &&
                    serverId == other.serverId &&
                    eventId == other.eventId &&
                    contentLocale == other.contentLocale &&
                    title == other.title &&
                    startDate == other.startDate &&
                    endDate == other.endDate &&
                    image == other.image &&
                    thumbnail == other.thumbnail &&
                    shouldShowTitle == other.shouldShowTitle &&
                    titleColor == other.titleColor &&
                    onTapAction == other.onTapAction &&
                    logo == other.logo &&
                    site == other.site &&
                    backgroundStyle == other.backgroundStyle &&
                    startColor == other.startColor &&
                    endColor == other.endColor

        // Folds the fields in constructor order with the 31-multiplier pattern, and Int overflow
        // wraps silently. For example, if id hashes to 2 and serverId is 5 (a small Long hashes to
        // itself), the running value becomes 31*2+5 = 67.
        override fun hashCode(): Int {
            var result = id.hashCode()
            result = 31 * result + serverId.hashCode()
            result = 31 * result + eventId.hashCode()
            result = 31 * result + contentLocale.hashCode()
            result = 31 * result + title.hashCode()
            result = 31 * result + startDate.hashCode()
            result = 31 * result + endDate.hashCode()
            // In Kotlin, hashCode on a null String? returns 0, so an absent image still takes part
            // in the fold.
            result = 31 * result + image.hashCode()
            result = 31 * result + thumbnail.hashCode()
            // Uses 1 or 0 instead of Boolean.hashCode. Equal flags still give equal numbers, so
            // this stays consistent with equals.
            result = 31 * result + (if (shouldShowTitle) 1 else 0)
            result = 31 * result + titleColor.hashCode()
            result = 31 * result + onTapAction.hashCode()
            result = 31 * result + logo.hashCode()
            result = 31 * result + site.hashCode()
            result = 31 * result + backgroundStyle.hashCode()
            result = 31 * result + startColor.hashCode()
            result = 31 * result + endColor.hashCode()
            return result
        }
    }
}
