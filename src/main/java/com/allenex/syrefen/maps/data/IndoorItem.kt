/*
 * An indoor map entry with a name, an optional image URL, and its width and height.
 */
package com.allenex.syrefen.maps.data

data class IndoorItem(
        val id: Long,
        val mapId: Long,
        val name: String,
        val imageUrl: String?,
        val width: Int,
        val height: Int
)
