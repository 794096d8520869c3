/*
 * Supplies the map pager's tab list as a stream that follows the event's content info and
 * settings. Each name from the content info switches to a fresh settings watch and drops the
 * previous one. Every settings value becomes a list holding the global tab and then the indoor
 * tab, each only when that map type is enabled.
 */
package com.allenex.syrefen.maps.ui.pager

import com.syrefen.pager.PagerModel
import com.allenex.syrefen.api.content.entities.areGlobalMapsEnabled
import com.allenex.syrefen.api.content.entities.areIndoorMapsEnabled
import com.allenex.syrefen.events.EventContentInfoRepository
import com.allenex.syrefen.events.EventSettingsRepository
import com.allenex.syrefen.maps.ui.MapTab
import com.allenex.syrefen.maps.ui.global.GlobalMapTab
import com.allenex.syrefen.maps.ui.indoor.IndoorMapTab
import io.reactivex.Observable
import org.koin.core.KoinComponent
import org.koin.core.inject

class MapPagerModel(
    pagerId: Long,
    componentId: String,
    private val router: MapPagerRouter
) : PagerModel(pagerId, componentId), MapTabsSource, KoinComponent {

    private val contentInfo: EventContentInfoRepository by inject()
    private val settings: EventSettingsRepository by inject()

    /**
     * With only indoor maps enabled this emits a one-item list holding the IndoorMapTab; with
     * neither enabled it emits an empty list.
     */
    override fun tabs(): Observable<List<MapTab>> = contentInfo.observeName(pagerId)
            .switchMap { settings.watch(pagerId, it) }
            .map { settings ->
                listOfNotNull(
                    if (settings.components.areGlobalMapsEnabled()) GlobalMapTab(pagerId, componentId, router) else null,
                    if (settings.components.areIndoorMapsEnabled()) IndoorMapTab(pagerId, componentId, router) else null
                )
            }
}
