/*
 * Turns map type names into integer codes and indoor map info into indoor items.
 */
package com.allenex.syrefen.maps.data

fun String?.toMapType() = toMapTypeCode()

/**
 * Only "satellite" gives 2; "roadmap", null and any other text fall back to 1.
 */
private fun String?.toMapTypeCode() = when (this) {
    "roadmap" -> 1
    "satellite" -> 2
    else -> 1
}

/**
 * Both id and mapId take serverId, so info with serverId 7 becomes an item with id 7 and mapId 7.
 */
fun IndoorMapInfo.toIndoorItem(name: String) = IndoorItem(id = serverId, mapId = serverId, name = name, imageUrl = imageUrl, width = width, height = height)
