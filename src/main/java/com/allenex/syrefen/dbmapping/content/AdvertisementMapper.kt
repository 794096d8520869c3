/*
 * Turns content API advertisements of one event and locale into database rows: the advertisement
 * itself, its ordered location links and its group links.
 */
package com.allenex.syrefen.dbmapping.content

import com.allenex.syrefen.api.content.entities.Advertisement
import com.allenex.syrefen.db.sqldelight.Advertisement2
import com.allenex.syrefen.db.sqldelight.AdvertisementBackgroundStyle
import com.allenex.syrefen.db.sqldelight.AdvertisementGroup
import com.allenex.syrefen.db.sqldelight.AdvertisementLocation
import com.allenex.syrefen.db.sqldelight.AdvertisementOnTapAction
import com.allenex.syrefen.db.sqldelight.buildLocaleKey

/** Advertisements without an id, title or dates are skipped. */
fun Collection<Advertisement>.toAdvertisementRecords(eventId: Long, locale: String): List<Advertisement2> = mapNotNull {
    val serverId = it.id ?: return@mapNotNull null
    // The first field is the key that buildLocaleKey forms from server id, event and locale. Enum
    // fields map by ordinal: a null number counts as 0, and an out-of-range one such as 7 falls
    // back to NONE or IMAGE.
    Advertisement2.AdvertisementImpl(
        buildLocaleKey(serverId, eventId, locale), serverId, eventId, locale,
        it.title ?: return@mapNotNull null, it.startDate ?: return@mapNotNull null, it.endDate ?: return@mapNotNull null,
        it.image, it.thumbnail, it.isShowTitle, it.titleColor,
        AdvertisementOnTapAction.values().getOrNull(it.actionOnTap ?: 0) ?: AdvertisementOnTapAction.NONE,
        it.logo, it.site,
        AdvertisementBackgroundStyle.values().getOrNull(it.backgroundStyle ?: 0) ?: AdvertisementBackgroundStyle.IMAGE,
        it.startColor, it.endColor
    )
}

/**
 * Advertisements without an id give no links. Each location keeps its list position as its index,
 * so the order can be restored.
 */
fun Collection<Advertisement>.toAdvertisementLocationRecords(eventId: Long): List<AdvertisementLocation> = flatMap { ad ->
    val id = ad.id ?: return@flatMap emptyList<AdvertisementLocation>()
    ad.locations.mapIndexed { index, locationId -> AdvertisementLocation.Impl(eventId, id, locationId, index) }
}

/** Like sessions, an advertisement without groups is linked to group 0. */
fun Collection<Advertisement>.toAdvertisementGroupRecords(eventId: Long): List<AdvertisementGroup> = flatMap { ad ->
    val id = ad.id ?: return@flatMap emptyList<AdvertisementGroup>()
    ad.groups.ifEmpty { listOf(0L) }.map { AdvertisementGroup.Impl(eventId, id, it) }
}
