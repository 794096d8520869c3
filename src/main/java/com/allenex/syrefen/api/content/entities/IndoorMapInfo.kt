/*
 * Describes an indoor map image by URL, width and height, carrying its full pin objects rather
 * than ids.
 */
package com.allenex.syrefen.api.content.entities

import com.google.gson.annotations.SerializedName

data class IndoorMapInfo(val id: Long? = null,
                         val url: String? = null,
                         val width: Int? = null,
                         val height: Int? = null,
                         @SerializedName("pins")
                         private val _pins: List<IndoorMapPin>? = null) {

    /**
     * Falls back to an empty list when the JSON has no pins array.
     */
    val pins get() = _pins ?: emptyList()
}
