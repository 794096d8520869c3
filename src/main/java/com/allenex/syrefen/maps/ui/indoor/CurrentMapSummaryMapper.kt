/*
 * Converts an IndoorItem into an IndoorMapImage exactly as CurrentMapInfoMapper does; the
 * presenter uses it when retrying an image after an error.
 */
package com.allenex.syrefen.maps.ui.indoor

import com.allenex.syrefen.maps.data.IndoorItem
import io.reactivex.functions.Function

internal object CurrentMapSummaryMapper : Function<IndoorItem, IndoorMapImage> {

    override fun apply(currentMap: IndoorItem) = IndoorMapImage(
            imageUrl = currentMap.imageUrl ?: "",
            width = currentMap.width,
            height = currentMap.height)

}
