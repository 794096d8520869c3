package com.allenex.syrefen.api.content.entities

/**
 * IndoorMapCollection.json: the images and pins of the indoor maps; the list may be missing.
 */
data class IndoorMapCollection(
    val maps: List<IndoorMapInfo>? = null
)
