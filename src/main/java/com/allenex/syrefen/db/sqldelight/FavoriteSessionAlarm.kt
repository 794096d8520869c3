/*
 * Models a scheduled alarm for a favorited session. The interface exposes the title, UTC start,
 * content locale and two ids, and Impl is the data class that holds those values plus a local
 * start date.
 */
package com.allenex.syrefen.db.sqldelight

import java.util.Date

interface FavoriteSessionAlarm {
    val title: String
    val startDateUtc: Date
    val contentLocale: String
    val eventId: Long
    val entityId: Long

    /**
     * Impl also carries startDate, which the interface does not expose, so code typed as
     * FavoriteSessionAlarm sees only startDateUtc; equality still compares both dates.
     */
    data class Impl (
        override val title: String,
        val startDate: Date,
        override val startDateUtc: Date,
        override val contentLocale: String,
        override val eventId: Long,
        override val entityId: Long
    ) : FavoriteSessionAlarm {
        override fun toString(): String = """
    |FavoriteSessionAlarm.Impl [
    |  title: $title
    |  startDate: $startDate
    |  startDateUtc: $startDateUtc
    |  contentLocale: $contentLocale
    |  eventId: $eventId
    |  entityId: $entityId
    |]
    """.trimMargin()
    }
}
