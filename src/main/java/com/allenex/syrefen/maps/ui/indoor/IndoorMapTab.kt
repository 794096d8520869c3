/*
 * Builds the indoor map tab: its content view is an IndoorMapLayout wired to a new
 * IndoorMapPresenter and IndoorMapModel for the tab's mapId, and its title is read from settings.
 * Title observes the name for the mapId, switches to the settings for that name, and emits the
 * configured indoor map title or falls back to a string resource.
 */
package com.allenex.syrefen.maps.ui.indoor

import android.content.Context
import android.view.View
import com.syrefen.pager.PagerTab
import com.allenex.syrefen.api.content.entities.EventSettings
import com.allenex.syrefen.api.content.entities.maps
import com.allenex.syrefen.events.EventContentInfoRepository
import com.allenex.syrefen.events.EventSettingsRepository
import com.allenex.syrefen.maps.R
import com.allenex.syrefen.maps.ui.MapTab
import com.allenex.syrefen.maps.ui.pager.MapPagerRouter
import io.reactivex.Observable
import io.reactivex.functions.Function
import org.koin.core.KoinComponent
import org.koin.core.inject

internal class IndoorMapTab(
        mapId: Long,
        componentId: String,
        private val router: MapPagerRouter
) : MapTab(mapId, componentId, MapTab.Type.INDOOR) {

    /**
     * Each call creates a fresh view, presenter and model, so none of them are shared between
     * content views.
     */
    override fun createContentView(context: Context): View = IndoorMapLayout(context)
            .apply {
                setPresenter(
                        IndoorMapPresenter(
                                context,
                                IndoorMapModel(mapId),
                                router))
            }

    override fun createTitleSource(context: Context): PagerTab.TitleSource = Title(context, mapId)

    internal class Title(
            private val context: Context,
            private val mapId: Long) : PagerTab.TitleSource, KoinComponent {

        // Both repositories are resolved lazily through Koin on first access.
        private val contentInfo by inject<EventContentInfoRepository>()

        private val settings by inject<EventSettingsRepository>()

        override fun value(): Observable<CharSequence> = contentInfo.observeName(mapId)
                .switchMap { name -> settings.watch(mapId, name) }
                .map(Function<EventSettings, CharSequence> { eventSettings ->
                    eventSettings.components
                            .maps()
                            ?.getSettings()
                            ?.getIndoorMap()
                            ?.getTitle()
                            .let {
                                // A null anywhere along the settings chain yields null here, which
                                // falls back to the default string just as an empty title does.
                                if (it.isNullOrEmpty()) {
                                    context.getString(R.string.map_indoor_title)
                                } else {
                                    it
                                }
                            }
                })

    }
}
