/*
 * A named event location for a content locale that may point to a map, a pin and a pin type.
 */
package com.allenex.syrefen.maps.data

data class Location (
        val id: String,
        val serverId: Long,
        val eventId: Long,
        val contentLocale: String,
        val name: String,
        val position: Long,
        val mapId: Long?,
        val pinId: Long?,
        val pinType: Int?
)
