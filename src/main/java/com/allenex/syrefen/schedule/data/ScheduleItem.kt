/*
 * Models the two kinds of entries a schedule list can hold: sessions and advertisements. Both
 * expose a title, start and end dates and locations through ScheduleItem. Shared code can
 * therefore sort or group mixed items, and branch on the subtype only when it needs a variant's
 * own fields.
 */
package com.allenex.syrefen.schedule.data

import com.allenex.syrefen.Color
import com.allenex.syrefen.db.sqldelight.AdvertisementBackgroundStyle
import com.allenex.syrefen.db.sqldelight.AdvertisementOnTapAction
import com.allenex.syrefen.db.sqldelight.ScheduleLocation
import com.allenex.syrefen.db.sqldelight.ScheduleSpeaker
import com.allenex.syrefen.db.sqldelight.ScheduleTag
import com.allenex.syrefen.db.sqldelight.SessionStyle

import java.util.Date

interface ScheduleItem {
    val title: String
    val startDate: Date
    val endDate: Date
    val locations: List<ScheduleLocation>

    /**
     * Kotlin data class equality covers every constructor field, so two Sessions that differ only
     * in isFavorite compare unequal and hash differently.
     */
    data class Session(
        val eventId: Long,
        val serverId: Long,
        override val title: String,
        override val startDate: Date,
        override val endDate: Date,
        override val locations: List<ScheduleLocation>,
        val speakers: List<ScheduleSpeaker>,
        val tags: List<ScheduleTag>,
        val icon: String?,
        val style: SessionStyle,
        val isFavorite: Boolean
    ) : ScheduleItem

    /**
     * Its constructor starts with serverId and then eventId, the reverse of Session, so positional
     * calls copied between the two variants silently swap the ids; named arguments avoid this.
     */
    data class Advertisement(
        val serverId: Long,
        val eventId: Long,
        override val title: String,
        override val startDate: Date,
        override val endDate: Date,
        override val locations: List<ScheduleLocation>,
        val image: String?,
        val showTitle: Boolean,
        val titleColor: Color?,
        val onTapAction: AdvertisementOnTapAction,
        val logo: String?,
        val site: String?,
        val backgroundStyle: AdvertisementBackgroundStyle,
        val startColor: Color?,
        val endColor: Color?
    ) : ScheduleItem
}
