/*
 * Holds a map's type and its pins, read from a JSON "pins" key.
 */
package com.allenex.syrefen.api.content.entities

import com.google.gson.annotations.SerializedName

data class GlobalMap(val type: String? = null,
                     @SerializedName("pins")
                     private val _pins: List<GlobalMapPin>? = null) {

    /**
     * Never null: a missing or null pins array yields an empty list.
     */
    val pins get() = _pins ?: emptyList()
}
