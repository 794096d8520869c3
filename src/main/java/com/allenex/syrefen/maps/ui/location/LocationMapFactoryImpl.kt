/*
 * createView picks the view and presenter pair by pin: a global pin gets the Google map view with
 * GlobalMapPresenterImpl, any other pin the indoor view with a pin model, and no pin the indoor
 * view showing the floor plan image by its map id. Every view then gets componentId as its title.
 */
package com.allenex.syrefen.maps.ui.location

import android.content.Context
import android.view.View
import com.allenex.syrefen.maps.data.LocationMapId
import com.allenex.syrefen.maps.data.LocationPin
import com.allenex.syrefen.maps.ui.global.GlobalMapPresenterImpl
import com.allenex.syrefen.maps.ui.indoor.IndoorMapPresenter
import com.allenex.syrefen.maps.ui.pager.MapPagerRouter

/**
 * The map of one location: its pin on the Google map, its pin on the floor plan that holds it, or
 * (without a pin) the floor plan itself.
 */
class LocationMapFactoryImpl : LocationMapFactory {

    override fun createView(
        context: Context,
        pagerId: Long,
        componentId: String,
        mapId: LocationMapId?,
        pin: LocationPin?,
        router: MapPagerRouter
    ): View = when {
        // pagerId and pin.id tell the model which location to load.
        pin != null && pin.type == LocationPin.TYPE_GLOBAL -> GoogleLocationMapView(context).apply {
            setPresenter(GlobalMapPresenterImpl(context, LocationGlobalMapModel(pagerId, pin.id), router))
        }
        pin != null -> IndoorLocationMapView(context).apply {
            setPresenter(IndoorMapPresenter(context, LocationIndoorMapPinModel(pagerId, pin.id, componentId), router))
        }
        else -> IndoorLocationMapView(context).apply {
            // mapId is needed only here; a call with neither pin nor mapId throws
            // IllegalArgumentException from requireNotNull.
            setPresenter(IndoorMapPresenter(context, LocationIndoorMapImageModel(pagerId, requireNotNull(mapId).mapId, componentId), router))
        }
    }.apply { setTitle(componentId) }
}
