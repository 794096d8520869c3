/*
 * Models the rows that an adapter shows for a schedule as a closed hierarchy: sessions (event,
 * filler, report) and advertisements (text, image). Every item carries the same five base values:
 * event id, server id, title, start date and end date. Each data subclass re-declares them as
 * overrides, so they take part in its generated equals, hashCode and copy. Because the classes are
 * sealed, a `when` over ScheduleItem can cover every case without an else branch.
 */
package com.allenex.syrefen.schedule.ui.common.data

import com.allenex.syrefen.db.sqldelight.AdvertisementBackgroundStyle
import com.allenex.syrefen.db.sqldelight.AdvertisementOnTapAction
import com.allenex.syrefen.db.sqldelight.ScheduleSpeaker
import com.allenex.syrefen.db.sqldelight.ScheduleTag
import com.minyushov.adapter.AdapterItem
import java.util.Date

/**
 * Node for a schedule item in the adapter
 */
sealed class ScheduleItem(
    open val eventId: Long,
    open val serverId: Long,
    open val title: String,
    open val startDate: Date,
    open val endDate: Date
) : AdapterItem {

    /**
     * Its constructor takes plain parameters rather than properties and only forwards them to
     * ScheduleItem, so the values a caller reads come from the subclass overrides.
     */
    sealed class SessionItem(
        eventId: Long,
        serverId: Long,
        title: String,
        startDate: Date,
        endDate: Date
    ) : ScheduleItem(eventId, serverId, title, startDate, endDate) {

        /**
         * Event and Filler declare identical fields, so only the subclass type tells them apart,
         * and two of them with equal values are still not equal to each other.
         */
        data class Event(
            override val eventId: Long,
            override val serverId: Long,
            override val title: String,
            override val startDate: Date,
            override val endDate: Date,
            val isFavorite: Boolean,
            val icon: String?
        ) : SessionItem(eventId, serverId, title, startDate, endDate)

        data class Filler(
            override val eventId: Long,
            override val serverId: Long,
            override val title: String,
            override val startDate: Date,
            override val endDate: Date,
            val isFavorite: Boolean,
            val icon: String?
        ) : SessionItem(eventId, serverId, title, startDate, endDate)

        /**
         * Report holds lists of locations, speakers and tags instead of a single nullable icon,
         * and the types allow each list to be empty.
         */
        data class Report(
            override val eventId: Long,
            override val serverId: Long,
            override val title: String,
            override val startDate: Date,
            override val endDate: Date,
            val isFavorite: Boolean,
            val locations: List<String>,
            val speakers: List<ScheduleSpeaker>,
            val tags: List<ScheduleTag>
        ) : SessionItem(eventId, serverId, title, startDate, endDate)
    }

    /**
     * An advertisement adds a tap action that can never be null and an optional site.
     */
    sealed class AdvertisementItem(
        eventId: Long,
        serverId: Long,
        title: String,
        startDate: Date,
        endDate: Date
    ) : ScheduleItem(eventId, serverId, title, startDate, endDate) {

        abstract val site: String?

        abstract val actionOnTap: AdvertisementOnTapAction

        /**
         * Text and Image have the same fields, so only the subclass distinguishes them, and copy()
         * keeps that type. The colors are nullable Ints, and null means no color is set.
         */
        data class Text(
            override val eventId: Long,
            override val serverId: Long,
            override val title: String,
            override val startDate: Date,
            override val endDate: Date,
            override val site: String?,
            val image: String?,
            val backgroundStyle: AdvertisementBackgroundStyle,
            val startColor: Int?,
            val endColor: Int?,
            override val actionOnTap: AdvertisementOnTapAction,
            val titleColor: Int?,
            val showTitle: Boolean,
            val logo: String?
        ) : AdvertisementItem(eventId, serverId, title, startDate, endDate)

        data class Image(
            override val eventId: Long,
            override val serverId: Long,
            override val title: String,
            override val startDate: Date,
            override val endDate: Date,
            override val site: String?,
            val image: String?,
            val backgroundStyle: AdvertisementBackgroundStyle,
            val startColor: Int?,
            val endColor: Int?,
            override val actionOnTap: AdvertisementOnTapAction,
            val titleColor: Int?,
            val showTitle: Boolean,
            val logo: String?
        ) : AdvertisementItem(eventId, serverId, title, startDate, endDate)
    }
}
