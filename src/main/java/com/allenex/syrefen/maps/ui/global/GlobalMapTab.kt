/*
 * Defines the global map pager tab. It builds the map content view and wires it to a presenter
 * that holds a model and the router, and it supplies a title that follows the event settings.
 */
package com.allenex.syrefen.maps.ui.global

import android.content.Context
import android.view.View

import com.syrefen.pager.PagerTab
import com.allenex.syrefen.api.content.entities.maps
import com.allenex.syrefen.events.EventContentInfoRepository
import com.allenex.syrefen.events.EventSettingsRepository
import com.allenex.syrefen.maps.R
import com.allenex.syrefen.maps.ui.MapTab
import com.allenex.syrefen.maps.ui.pager.MapPagerRouter

import io.reactivex.Observable

import org.koin.core.KoinComponent
import org.koin.core.inject

class GlobalMapTab(eventId : Long, componentId : String, private val router : MapPagerRouter)
    : MapTab(eventId, componentId, MapTab.Type.GLOBAL) {
    override fun createContentView(context : Context): View {
        return GlobalMapContent(context).apply {
            presenter = GlobalMapPresenterImpl(context,GlobalMapModel(mapId),router)
        }
    }

    override fun createTitleSource(context : Context): PagerTab.TitleSource {
        return Title(context, mapId)
    }

    private class Title(private val context : Context, private val eventId : Long) : PagerTab.TitleSource, KoinComponent {
        private val contentInfo by inject<EventContentInfoRepository>()
        private val settings by inject<EventSettingsRepository>()

        /**
         * Each emitted event name switches to a fresh settings watch and drops the previous one. A
         * configured global map title that is null or empty, for example "", falls back to the
         * map_global_title string.
         */
        override fun value(): Observable<CharSequence> =
                contentInfo.observeName(eventId)
                        .switchMap { settings.watch(eventId, it) }
                        .map { it.components.maps()?.getSettings()?.getGlobalMap()?.getTitle().takeUnless { it.isNullOrEmpty() } ?: context.getString(R.string.map_global_title) }
    }
}
