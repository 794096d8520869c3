package com.allenex.syrefen.maps.data

import io.reactivex.functions.Function

/**
 * Throws NoSuchElementException on an empty list.
 */
internal object FirstIndoorMapInfoSelector : Function<List<IndoorMapInfo2>, IndoorMapInfo2> {
    override fun apply(indoorMapInfos: List<IndoorMapInfo2>) =
        indoorMapInfos.first()
}
