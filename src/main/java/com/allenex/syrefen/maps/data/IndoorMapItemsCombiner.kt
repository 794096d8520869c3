/*
 * Joins indoor maps with their infos to build IndoorItem values. Each map finds its info by
 * looking up its mapId in a map keyed by info serverId. The item takes the info's serverId, image
 * url, width and height, and a null map name becomes an empty string.
 */
package com.allenex.syrefen.maps.data

import io.reactivex.functions.BiFunction

internal object IndoorMapItemsCombiner :
    BiFunction<List<IndoorMap>, Map<Long, IndoorMapInfo>, List<IndoorItem>> {
    // Maps without info or without an image url are skipped
    override fun apply(indoorMaps: List<IndoorMap>, mapsInfos: Map<Long, IndoorMapInfo>) =
        indoorMaps
            .mapNotNull { indoorMap ->
                val info = mapsInfos[indoorMap.mapId]
                // Copying imageUrl into a local lets the null check below smart-cast it to
                // non-null for the IndoorItem constructor.
                val url = info?.imageUrl
                // For maps with mapId 7 and 9, where info 7 has a url and info 9 has none, only
                // map 7 yields an item, and mapNotNull keeps the input order.
                if (info != null && url != null) {
                    IndoorItem(
                        indoorMap.serverId,
                        info.serverId,
                        indoorMap.name ?: "",
                        url,
                        info.width,
                        info.height
                    )
                } else null
            }
}
