/*
 * Takes the first info of the locale-filtered list. On an empty list, first() throws
 * NoSuchElementException.
 */
package com.allenex.syrefen.maps.data

import io.reactivex.functions.Function

internal object IndoorMapInfoByLocaleSelector : Function<List<IndoorMapInfo>, IndoorMapInfo> {
    override fun apply(indoorMapInfos: List<IndoorMapInfo>) =
        indoorMapInfos.first()
}
