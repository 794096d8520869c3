/*
 * Converts data-layer schedule entries into the UI ScheduleItem variants shown in the schedule
 * list. toScheduleItems maps each entry through toScheduleItem, which checks the entry's type.
 * Sessions then go through a style switch to become Event, Filler or Report items, and
 * advertisements become Text or Image items. Location mode, list size and the tag predicate are
 * passed down unchanged and are read only when building a Report. The output keeps the input's
 * order and length.
 */
package com.allenex.syrefen.schedule.ui.common.data

import android.text.TextUtils
import com.allenex.syrefen.db.sqldelight.ScheduleTag
import com.allenex.syrefen.db.sqldelight.SessionStyle

/**
 * An Event copies identity, title, time range, favorite flag and icon; it carries no locations,
 * speakers or tags.
 */
private fun toEventItem(session: com.allenex.syrefen.schedule.data.ScheduleItem.Session) =
    with(session) {
        ScheduleItem.SessionItem.Event(
            eventId,
            serverId,
            title,
            startDate,
            endDate,
            isFavorite,
            icon
        )
    }

/**
 * The showLocations flag chooses between the location names and an empty list, so a Report carries
 * locations only when the caller allowed them. Tags are kept only where tagsFilter returns true,
 * in their original order.
 */
private fun toSessionItem(session: com.allenex.syrefen.schedule.data.ScheduleItem.Session, showLocations: Boolean, tagsFilter: (ScheduleTag) -> Boolean) =
    with(session) {
        val locations = if (showLocations)
            locations.map { it.name }
        else emptyList()

        ScheduleItem.SessionItem.Report(
            eventId,
            serverId,
            title,
            startDate,
            endDate,
            isFavorite,
            locations,
            speakers,
            tags.filter { tagsFilter(it) }
        )
    }

/**
 * Takes the same fields as an Event; only the resulting UI type differs.
 */
private fun toFillerItem(session: com.allenex.syrefen.schedule.data.ScheduleItem.Session) =
    with(session) {
        ScheduleItem.SessionItem.Filler(
            eventId,
            serverId,
            title,
            startDate,
            endDate,
            isFavorite,
            icon
        )
    }

/**
 * Builds a Text item when there is something to draw besides the background: a title that is both
 * enabled and non-empty, or a non-empty logo. Otherwise it builds an Image item. Example:
 * showTitle true, title empty and logo null gives Image. The colors are unwrapped with ?.value, so
 * a missing color stays null.
 */
private fun toSessionItem(advertisement: com.allenex.syrefen.schedule.data.ScheduleItem.Advertisement) =
    with(advertisement) {
        // The item still gets the raw showTitle flag below, and SessionAdvertTextView checks that
        // the title is non-empty again before showing it.
        val showTitle = this.showTitle && !TextUtils.isEmpty(title)
        val isShowLogo = !TextUtils.isEmpty(logo)

        if (showTitle || isShowLogo) {
            ScheduleItem.AdvertisementItem.Text(
                eventId = eventId,
                serverId = serverId,
                title = title,
                startDate = startDate,
                endDate = endDate,
                site = site,
                image = image,
                backgroundStyle = backgroundStyle,
                startColor = startColor?.value,
                endColor = endColor?.value,
                actionOnTap = onTapAction,
                titleColor = titleColor?.value,
                showTitle = this.showTitle,
                logo = logo
            )
        } else {
            ScheduleItem.AdvertisementItem.Image(
                eventId = eventId,
                serverId = serverId,
                title = title,
                startDate = startDate,
                endDate = endDate,
                site = site,
                image = image,
                backgroundStyle = backgroundStyle,
                startColor = startColor?.value,
                endColor = endColor?.value,
                actionOnTap = onTapAction,
                titleColor = titleColor?.value,
                showTitle = this.showTitle,
                logo = logo
            )
        }
    }

/**
 * EVENT and FILLER sessions ignore the tag filter and the location rule; every other style becomes
 * a Report. Example: a session with two locations, SINGLE mode and listSize 1 gives showLocations
 * false, so the Report gets an empty location list.
 */
private fun toSessionItem(session: com.allenex.syrefen.schedule.data.ScheduleItem.Session, locationMode: LocationMode, listSize: Long, tagsFilter: (ScheduleTag) -> Boolean): ScheduleItem.SessionItem =
    when (session.style) {
        SessionStyle.EVENT -> toEventItem(session)
        SessionStyle.FILLER -> toFillerItem(session)
        // Locations are shown only in single location mode and when the list holds more than one entry
        else -> toSessionItem(
            session,
            session.locations.isNotEmpty() && locationMode == LocationMode.SINGLE && listSize > 1L,
            tagsFilter
        )
    }

/**
 * Any other data subtype throws IllegalArgumentException, so a new subtype needs its own branch
 * here.
 */
private fun toScheduleItem(content: com.allenex.syrefen.schedule.data.ScheduleItem, locationMode: LocationMode, listSize: Long, tagsFilter: (ScheduleTag) -> Boolean): ScheduleItem =
    when (content) {
        is com.allenex.syrefen.schedule.data.ScheduleItem.Session ->
            toSessionItem(content, locationMode, listSize, tagsFilter)
        is com.allenex.syrefen.schedule.data.ScheduleItem.Advertisement ->
            toSessionItem(content)
        else -> throw IllegalArgumentException("Unknown ScheduleContent subclass")
    }

/**
 * listSize is passed through as given; it is not taken from the size of this list.
 */
internal fun List<com.allenex.syrefen.schedule.data.ScheduleItem>.toScheduleItems(locationMode: LocationMode, listSize: Long, tagsFilter: (ScheduleTag) -> Boolean): List<ScheduleItem> =
    map { toScheduleItem(it, locationMode, listSize, tagsFilter) }
