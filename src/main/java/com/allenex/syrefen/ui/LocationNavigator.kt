/*
 * Adds map-pager routing to the menu navigator for one event. Opening a component pushes the
 * sessions list for that entity, filtered as a location. Opening a location hands its latitude,
 * longitude and title to BrowserUtils.openMap.
 */
package com.allenex.syrefen.ui

import android.content.Context
import com.google.android.gms.maps.model.LatLng
import com.allenex.syrefen.camera.BrowserUtils
import com.allenex.syrefen.maps.ui.pager.MapPagerRouter
import com.allenex.syrefen.schedule.ui.list.Sessions
import com.allenex.syrefen.ui.drawer.MenuNavigator
import com.allenex.syrefen.ui.sessions.SessionsKey
import flow.Flow

class LocationNavigator(
    private val context: Context,
    private val eventId: Long
) : MenuNavigator(context), MapPagerRouter {

    override fun openComponent(entityId: Long) {
        Flow.get(context).set(SessionsKey(eventId, entityId, Sessions.Type.LOCATION))
    }

    override fun openLocation(location: LatLng, title: String) {
        BrowserUtils.openMap(context, location.latitude, location.longitude, title)
    }
}
