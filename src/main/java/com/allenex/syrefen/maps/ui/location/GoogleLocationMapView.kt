/*
 * Binds a location screen to a GlobalMapContent map, which the base class creates through
 * createMapView and places under its toolbar; setPresenter forwards to that same instance.
 */
package com.allenex.syrefen.maps.ui.location

import android.content.Context
import android.util.AttributeSet
import com.allenex.syrefen.maps.ui.global.GlobalMapContent
import com.allenex.syrefen.maps.ui.global.GlobalMapView

class GoogleLocationMapView(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : LocationMapView(context, attrs, defStyle) {

    override val screenName = "Maps: Google"

    fun setPresenter(presenter: GlobalMapView) =
            requireMapView<GlobalMapContent>().setPresenter(presenter)

    override fun createMapView(context: Context) = GlobalMapContent(context)
}
