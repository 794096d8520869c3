/*
 * Implements MapApi by forwarding every call to ContentService with the same content path. The
 * global map result passes through unchanged, and the two indoor calls map each result down to its
 * list of maps.
 */
package com.allenex.syrefen.api

import com.allenex.syrefen.api.content.entities.IndoorMap
import com.allenex.syrefen.api.content.entities.IndoorMapCollection
import com.allenex.syrefen.api.content.entities.IndoorMapInfo
import com.allenex.syrefen.api.content.entities.IndoorMaps
import com.allenex.syrefen.api.remote.ContentService
import io.reactivex.functions.Function

/**
 * Adapts [ContentService] to [MapApi]
 *
 * @property contentApi A [ContentService] adapted
 */
class ContentApiAdapter(private val contentApi: ContentService) : MapApi {

    /**
     * Maps a null maps field to an empty list, so subscribers get an empty list instead of null.
     */
    private object IndoorMapsExtractor : Function<IndoorMaps, List<IndoorMap>> {
        override fun apply(it: IndoorMaps) = it.maps ?: listOf()
    }

    /**
     * Same null-to-empty rule as IndoorMapsExtractor, but for map infos taken from a collection.
     */
    private object IndoorMapInfoExtractor : Function<IndoorMapCollection, List<IndoorMapInfo>> {
        override fun apply(it: IndoorMapCollection) = it.maps ?: listOf()
    }

    override fun getGlobalMap(contentPath: String) = contentApi.getGlobalMap(contentPath)

    override fun getIndoorMaps(contentPath: String) = contentApi
            .getIndoorMaps(contentPath)
            .map(IndoorMapsExtractor)

    override fun getIndoorMapInfos(contentPath: String) = contentApi
            .getIndoorMapCollection(contentPath)
            .map(IndoorMapInfoExtractor)
}
