/*
 * Reads a location from JSON with capitalized keys and flattens its nested Map and Pin objects
 * into direct id and type accessors.
 */
package com.allenex.syrefen.api.content.entities

import com.google.gson.annotations.SerializedName

data class Location(@SerializedName("Id") val id: Long? = null,
                    @SerializedName("Name") val name: String? = null,
                    @SerializedName("Position") private val _position: Long? = null,
                    @SerializedName("Map") private val map: Map? = null,
                    @SerializedName("Pin") private val pin: Pin? = null) {

    /**
     * Each of these accessors yields null when the nested object or its field is missing.
     */
    val mapId get() = map?.id
    val pinId get() = pin?.id
    val pinType get() = pin?.type
    /**
     * A missing Position becomes 0L, so callers always get a non-null value.
     */
    val position get() = _position ?: 0L

    /**
     * This nested Map shadows kotlin.collections.Map inside Location, so Map here means this
     * class.
     */
    data class Map(@SerializedName("Id") val id: Long? = null)
    data class Pin(@SerializedName("Id") val id: Long? = null, @SerializedName("Type") val type: Int? = null)
}
