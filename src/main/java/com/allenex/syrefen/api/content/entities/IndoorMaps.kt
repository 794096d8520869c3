package com.allenex.syrefen.api.content.entities

/**
 * IndoorMap.json: the event's indoor maps; the list may be missing.
 */
data class IndoorMaps(
    val maps: List<IndoorMap>? = null
)
