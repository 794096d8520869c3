package com.allenex.syrefen.maps.data

import io.reactivex.functions.Function

/**
 * When several infos share a server id, the last one wins.
 */
internal object IndoorMapInfoByIdMapper : Function<List<IndoorMapInfo2>, Map<Long, IndoorMapInfo2>> {
    override fun apply(indoorMapInfo: List<IndoorMapInfo2>) =
        indoorMapInfo
        .associateBy { it.serverId }
}
