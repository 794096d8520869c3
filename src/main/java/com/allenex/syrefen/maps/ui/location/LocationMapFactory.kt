/*
 * Declares how a location screen view is built from a pager id, a component id, an optional map id
 * and pin, and the router it navigates through.
 */
package com.allenex.syrefen.maps.ui.location

import android.content.Context
import android.view.View
import com.allenex.syrefen.maps.data.LocationMapId
import com.allenex.syrefen.maps.data.LocationPin
import com.allenex.syrefen.maps.ui.pager.MapPagerRouter

interface LocationMapFactory {

    fun createView(
        context: Context,
        pagerId: Long,
        componentId: String,
        mapId: LocationMapId?,
        pin: LocationPin?,
        router: MapPagerRouter
    ): View
}
