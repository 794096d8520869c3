/*
 * The picked floor plan is held as an id in a relay that starts at NO_SELECTION; whenever no plan
 * in the list has the held id, currentMap yields the first plan, which also covers a picked plan
 * that later vanishes from the list. getMarkers follows currentMap and swaps to the pins of each
 * newly current plan.
 */
package com.allenex.syrefen.maps.ui.indoor

import com.jakewharton.rxrelay2.BehaviorRelay
import com.allenex.syrefen.maps.data.IndoorItem
import com.allenex.syrefen.maps.data.InternalMapsRepository
import com.allenex.syrefen.maps.ui.common.MarkerProvider.MarkerItem
import com.allenex.syrefen.maps.ui.common.SessionMarkerItem
import com.allenex.syrefen.maps.ui.location.LocationMapModel
import io.reactivex.Observable
import io.reactivex.functions.BiFunction
import org.koin.core.inject

/**
 * The indoor maps of an event (the indoor map tab): every floor plan of the event, the one the
 * user picked (the first until then) and the pins placed on it.
 */
internal class IndoorMapModel(private val eventId: Long) : LocationMapModel() {

    private val repository: InternalMapsRepository by inject()

    private val selectedMapId = BehaviorRelay.createDefault(NO_SELECTION)

    override fun maps(): Observable<List<IndoorItem>> = repository.getIndoorItems(eventId)

    /**
     * Empty plan lists are filtered out so maps.first() never throws; with no plans, currentMap
     * emits nothing.
     */
    override fun currentMap(): Observable<IndoorItem> = Observable.combineLatest(
        maps().filter { it.isNotEmpty() },
        selectedMapId,
        BiFunction<List<IndoorItem>, Long, IndoorItem> { maps, id -> maps.firstOrNull { it.id == id } ?: maps.first() })

    override fun selectMap(map: IndoorItem) = selectedMapId.accept(map.id)

    /**
     * distinctUntilChanged skips a repeat of an equal plan, so picking the current plan again does
     * not restart the pin query; switchMap drops the previous plan's pin stream when the plan
     * changes.
     */
    override fun getMarkers(): Observable<List<MarkerItem>> = currentMap()
        .distinctUntilChanged()
        .switchMap { map ->
            repository.getIndoorMapPins(eventId, map.id)
                .map { pins -> pins.map { SessionMarkerItem.fromPlacement(map, it, getCenter()) } }
        }

    // The tab tells an event without floor plans by its empty view.
    override fun isCenteredOnUser() = true

    private companion object {
        const val NO_SELECTION = -1L
    }
}
