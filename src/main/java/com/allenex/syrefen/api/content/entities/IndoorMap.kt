/*
 * Links an indoor map entry to a map id and to pins listed only by their Long ids.
 */
package com.allenex.syrefen.api.content.entities

import com.google.gson.annotations.SerializedName

data class IndoorMap(val id: Long? = null,
                     val mapId: Long? = null,
                     val name: String? = null,
                     @SerializedName("pins")
                     private val _pins: List<Long>? = null) {

    /**
     * Gives an empty list, not null, when pins is absent.
     */
    val pins get() = _pins ?: emptyList()
}
