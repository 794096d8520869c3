/*
 * Binds a location screen to an IndoorMapLayout map, which the base class creates through
 * createMapView and places under the toolbar; setPresenter casts the map back to IndoorMapLayout
 * and forwards the presenter.
 */
package com.allenex.syrefen.maps.ui.location

import android.content.Context
import android.util.AttributeSet
import com.allenex.syrefen.maps.ui.indoor.IndoorMapLayout
import com.allenex.syrefen.maps.ui.indoor.IndoorMapPresenterContract

class IndoorLocationMapView(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : LocationMapView(context, attrs, defStyle) {

    override val screenName = "Maps: Indoor"

    fun setPresenter(presenter: IndoorMapPresenterContract) =
            requireMapView<IndoorMapLayout>().setPresenter(presenter)

    override fun createMapView(context: Context) = IndoorMapLayout(context)
}
