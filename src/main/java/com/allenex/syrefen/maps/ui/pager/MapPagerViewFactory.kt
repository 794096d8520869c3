/*
 * Builds the map pager as a PagerLayout themed with Theme_Syrefen_Map and with swiping turned off,
 * then wires it to a presenter over a MapPagerModel; the model and the presenter share one router.
 */
package com.allenex.syrefen.maps.ui.pager

import android.content.Context
import android.view.ContextThemeWrapper
import com.syrefen.pager.PagerLayout
import com.allenex.syrefen.maps.R
import com.allenex.syrefen.ui.common.widget.NavigationIconHost

class MapPagerViewFactory: MapPagerFactory {

    override fun createPagerView(context: Context,
                                 pagerId: Long,
                                 componentId: String,
                                 router: MapPagerRouter,
                                 navigationPresenter: NavigationIconHost.BadgeCallbacks): PagerLayout =
            PagerLayout(ContextThemeWrapper(context, R.style.Theme_Syrefen_Map)).also {
                it.setSwipeEnabled(false)

                // The presenter receives the unthemed context, not the ContextThemeWrapper given
                // to the layout.
                val presenter = MapPagerPresenter(context, MapPagerModel(pagerId, componentId, router), router)

                it.presenter = presenter
                it.setNavigationPresenter(navigationPresenter)
            }
}
