/*
 * Pager navigation extended with opening a named coordinate or a component by id.
 */
package com.allenex.syrefen.maps.ui.pager

import com.syrefen.pager.PagerRouter
import com.google.android.gms.maps.model.LatLng

interface MapPagerRouter : PagerRouter {

    fun openLocation(location: LatLng, name: String)

    fun openComponent(componentId: Long)
}
