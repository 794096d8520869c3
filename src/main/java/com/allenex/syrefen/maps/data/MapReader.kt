/*
 * Defines read access to map data as RxJava Observables: global maps and their pins, indoor map
 * pins and indoor items. Each call is keyed by an event id, plus a map, pin or item id and, for
 * some calls, a locale.
 */
package com.allenex.syrefen.maps.data

import io.reactivex.Observable

interface MapReader {
    fun getGlobalMap(eventId: Long): Observable<GlobalMap>
    fun getIndoorMapPins(eventId: Long, mapId: Long): Observable<List<IndoorMapPin>>
    fun getIndoorMapPin(eventId: Long, mapId: Long, pinId: Long): Observable<IndoorMapPin>
    fun getIndoorItem(eventId: Long, mapId: Long, locale: String): Observable<IndoorItem>
    fun getIndoorItems(eventId: Long): Observable<List<IndoorItem>>
    fun getGlobalMapPin(eventId: Long, pinId: Long): Observable<GlobalMapPin>
    fun findIndoorItem(eventId: Long, id: Long, locale: String): Observable<IndoorItem>
    fun getGlobalMapPins(eventId: Long): Observable<List<GlobalMapPin>>
}
