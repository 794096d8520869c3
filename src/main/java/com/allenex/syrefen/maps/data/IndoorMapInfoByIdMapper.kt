/*
 * Indexes indoor map infos by serverId. When ids repeat, associateBy keeps the last one, so [a(5),
 * b(5)] gives {5: b}.
 */
package com.allenex.syrefen.maps.data

import io.reactivex.functions.Function

internal object IndoorMapInfoByIdMapper : Function<List<IndoorMapInfo>, Map<Long, IndoorMapInfo>> {
    override fun apply(indoorMapInfo: List<IndoorMapInfo>) =
        indoorMapInfo
        .associateBy { it.serverId }
}
