/*
 * Picks the first indoor map info from a list; on an empty list, first() throws
 * NoSuchElementException.
 */
package com.allenex.syrefen.maps.data

import io.reactivex.functions.Function

internal object FirstIndoorMapInfoSelector : Function<List<IndoorMapInfo>, IndoorMapInfo> {
    override fun apply(indoorMapInfos: List<IndoorMapInfo>) =
        indoorMapInfos.first()
}
