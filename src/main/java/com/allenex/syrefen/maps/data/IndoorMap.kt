/*
 * Names one indoor map of an event for a content locale.
 */
package com.allenex.syrefen.maps.data

data class IndoorMap(
        val serverId: Long,
        val eventId: Long,
        val contentLocale: String,
        val mapId: Long,
        val name: String?
)
