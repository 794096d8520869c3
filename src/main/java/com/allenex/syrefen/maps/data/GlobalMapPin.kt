/*
 * One pin on an event's global map, placed by latitude and longitude, with optional title, text
 * and icon.
 */
package com.allenex.syrefen.maps.data

import com.allenex.syrefen.Color

data class GlobalMapPin (
        val serverId: Long,
        val eventId: Long,
        val contentLocale: String,
        val latitude: Double,
        val longitude: Double,
        val title: String?,
        val text: String?,
        val icon: String?,
        val color: Color,
        val locationId: Long
)
