/*
 * Declares how the map pager view is built from ids, the router used for navigation, and the
 * callbacks that receive navigation icon badge updates.
 */
package com.allenex.syrefen.maps.ui.pager

import android.content.Context
import android.view.View
import com.allenex.syrefen.ui.common.widget.NavigationIconHost

interface MapPagerFactory {
    fun createPagerView(context: Context,
                        pagerId: Long,
                        componentId: String,
                        router: MapPagerRouter,
                        navigationPresenter: NavigationIconHost.BadgeCallbacks): View
}
