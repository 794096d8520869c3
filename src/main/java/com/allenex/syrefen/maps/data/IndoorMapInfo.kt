/*
 * Image URL, width and height of an event's indoor map for one locale.
 */
package com.allenex.syrefen.maps.data

data class IndoorMapInfo(
        val serverId: Long,
        val eventId: Long,
        val contentLocale: String,
        val imageUrl: String?,
        val width: Int,
        val height: Int
)
