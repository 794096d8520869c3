/*
 * Converts an IndoorItem into the IndoorMapImage the presenter positions and loads, substituting
 * an empty URL when imageUrl is null.
 */
package com.allenex.syrefen.maps.ui.indoor

import com.allenex.syrefen.maps.data.IndoorItem
import io.reactivex.functions.Function

internal object CurrentMapInfoMapper : Function<IndoorItem, IndoorMapImage> {

    override fun apply(currentMap: IndoorItem) = IndoorMapImage(
            imageUrl = currentMap.imageUrl ?: "",
            width = currentMap.width,
            height = currentMap.height)

}
