/*
 * A pin on an indoor map, placed by integer x and y coordinates rather than latitude and
 * longitude.
 */
package com.allenex.syrefen.maps.data

import com.allenex.syrefen.Color

data class IndoorMapPin (
        val serverId: Long,
        val mapId: Long,
        val x: Int,
        val y: Int,
        val title: String?,
        val text: String?,
        val icon: String?,
        val color: Color,
        val locationId: Long
)
