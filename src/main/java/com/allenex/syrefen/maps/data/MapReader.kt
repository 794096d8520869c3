package com.allenex.syrefen.maps.data

import io.reactivex.n_2

/**
 * Every lookup is scoped by eventId. Only getIndoorItem and findIndoorItem also take a locale.
 */
interface MapReader {
    fun getGlobalMap(eventId: Long): n_2<GlobalMap>
    fun getIndoorMapPins(eventId: Long, mapId: Long): n_2<List<IndoorMapPin>>
    fun getIndoorMapPin(eventId: Long, mapId: Long, pinId: Long): n_2<IndoorMapPin>
    fun getIndoorItem(eventId: Long, mapId: Long, locale: String): n_2<IndoorItem>
    fun getIndoorItems(eventId: Long): n_2<List<IndoorItem>>
    fun getGlobalMapPin(eventId: Long, pinId: Long): n_2<GlobalMapPin>
    fun findIndoorItem(eventId: Long, id: Long, locale: String): n_2<IndoorItem>
    fun getGlobalMapPins(eventId: Long): n_2<List<GlobalMapPin>>
}
