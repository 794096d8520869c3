/*
 * Serves MapReader by turning SQLDelight queries into Rx streams that re-emit when their tables
 * change. Every method except getGlobalMap watches contentInfo.observeName(eventId) and uses each
 * emitted value as the query's locale argument. The mapper objects turn rows into model values.
 * getIndoorItems joins two queries through IndoorMapInfoByIdMapper and IndoorMapItemsCombiner.
 */
package com.allenex.syrefen.maps.data

import com.allenex.syrefen.db.sqldelight.IndoorMapInfoQueries
import com.allenex.syrefen.db.sqldelight.IndoorMapPinQueries
import com.allenex.syrefen.db.sqldelight.LocationQueries
import com.allenex.syrefen.db.sqldelight.MapQueries
import com.allenex.syrefen.db.sqldelight.SessionDetailsQueries
import com.allenex.syrefen.events.ContentRepository
import com.squareup.sqldelight.runtime.rx.asObservable
import com.squareup.sqldelight.runtime.rx.mapToList
import com.squareup.sqldelight.runtime.rx.mapToOne
import io.reactivex.Observable

/**
 * Holds only the injected query objects and contentInfo, and each method call builds a new stream
 * from them.
 */
internal class InternalMapsRepository(
    private val globalMapQueries: SessionDetailsQueries,
    private val globalMapPinQueries: LocationQueries,
    private val indoorMapQueries: MapQueries,
    private val indoorMapPinQueries: IndoorMapPinQueries,
    private val indoorMapInfoQueries: IndoorMapInfoQueries,
    private val contentInfo: ContentRepository
) : MapReader {
    /**
     * Queries by event id alone, with no locale, and reads a single row through mapToOne, emitting
     * again whenever the underlying table changes.
     */
    override fun getGlobalMap(eventId: Long) =
        globalMapQueries
            .selectDetails(eventId, GlobalMapMapper)
            .asObservable()
            .mapToOne()

    /**
     * switchMap drops the earlier query when the locale emits again, so old locale results no
     * longer arrive.
     */
    override fun getGlobalMapPin(eventId: Long, id: Long) =
        contentInfo
            .observeName(eventId)
            .switchMap { locale ->
                globalMapPinQueries
                    .selectLocationsByEvent(id, eventId, locale, GlobalMapPinMapper)
                    .asObservable()
                    .mapToOne()
            }

    /**
     * Emits the whole pin list for the event in the current locale; an empty result emits an empty
     * list rather than an error.
     */
    override fun getGlobalMapPins(eventId: Long) =
        contentInfo
            .observeName(eventId)
            .switchMap { locale ->
                globalMapPinQueries
                    .selectLocationByKey(eventId, locale, GlobalMapPinMapper)
                    .asObservable()
                    .mapToList()
            }

    /**
     * combineLatest waits until both the map list and the info index have emitted, then reruns
     * IndoorMapItemsCombiner whenever either query changes. The infos are keyed by serverId first
     * so the combiner can look up each map's mapId.
     */
    override fun getIndoorItems(eventId: Long) =
        contentInfo
            .observeName(eventId)
            .switchMap { locale ->
                Observable.combineLatest(
                    indoorMapQueries.mapMaps(eventId, locale, IndoorMapMapper).asObservable().mapToList(),
                    indoorMapInfoQueries.selectMapInfoByKey(eventId, locale, IndoorMapInfoMapper)
                        .asObservable()
                        .mapToList()
                        .map(IndoorMapInfoByIdMapper),
                    IndoorMapItemsCombiner
                )
            }

    /**
     * Lists the pins of one indoor map, filtered by mapId, event and current locale, and emits
     * again on any pin table change.
     */
    override fun getIndoorMapPins(eventId: Long, mapId: Long) =
        contentInfo
            .observeName(eventId)
            .switchMap { locale ->
                indoorMapPinQueries.mapIndoorMapPins(mapId, eventId, locale, IndoorMapPinMapper)
                    .asObservable()
                    .mapToList()
            }

    /**
     * Takes the first info from the locale query and turns it into an item labelled with the given
     * name. If no row matches, the selector throws inside map, which ends the stream with an
     * error.
     */
    override fun getIndoorItem(eventId: Long, mapId: Long, name: String) =
        contentInfo
            .observeName(eventId)
            .switchMap { locale ->
                indoorMapInfoQueries.selectMapInfosByLocale(mapId, eventId, locale, IndoorMapInfoMapper)
                    .asObservable()
                    .mapToList()
                    .map(IndoorMapInfoByLocaleSelector)
                    .map { it.toIndoorItem(name) }
            }

    /**
     * Reads exactly one pin matching id, mapId, event and locale, since mapToOne expects a single
     * row.
     */
    override fun getIndoorMapPin(eventId: Long, mapId: Long, id: Long) =
        contentInfo
            .observeName(eventId)
            .switchMap { locale ->
                indoorMapPinQueries
                    .mapIndoorMapPinsByEvent(id, mapId, eventId, locale, IndoorMapPinMapper)
                    .asObservable()
                    .mapToOne()
            }

    /**
     * Follows the same pipeline as getIndoorItem but uses selectMapInfos and
     * FirstIndoorMapInfoSelector. An empty result likewise ends the stream with an error.
     */
    override fun findIndoorItem(eventId: Long, mapId: Long, name: String) =
        contentInfo
            .observeName(eventId)
            .switchMap { locale ->
                indoorMapInfoQueries.selectMapInfos(mapId, eventId, locale, IndoorMapInfoMapper)
                    .asObservable()
                    .mapToList()
                    .map(FirstIndoorMapInfoSelector)
                    .map { it.toIndoorItem(name) }
            }
}
