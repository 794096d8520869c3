/*
 * Hosts a map below a toolbar inflated from v_map_location, with the concrete map supplied by a
 * subclass through createMapView. The map is inserted at index 0 so the inflated toolbar draws
 * above it. On each toolbar layout change the map gets top padding equal to the toolbar's bottom
 * edge, so its content stays below the toolbar. Lifecycle callbacks and activity results are
 * forwarded unchanged to that single map instance.
 */
package com.allenex.syrefen.maps.ui.location

import android.content.Context
import android.content.Intent
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.allenex.syrefen.maps.R
import com.allenex.syrefen.maps.ui.common.MapView
import com.allenex.syrefen.ui.attributes.ScreenNamed
import com.allenex.syrefen.ui.attributes.ViewLifecycle
import com.allenex.syrefen.ui.services.ActivityHost
import com.allenex.syrefen.ui.common.widget.Toolbar

abstract class LocationMapView(
    context: Context,
    attrs: AttributeSet?,
    defStyle: Int
) : FrameLayout(context, attrs, defStyle),
    ViewLifecycle,
    ActivityHost.ActivityResultListener,
    ScreenNamed {

    /**
     * The lazy value is forced during init by addMapView, so createMapView runs before the
     * subclass constructor body and must not rely on subclass properties.
     */
    private val mapView by lazy { createMapView(this.context) }

    init {
        FrameLayout.inflate(this.context, R.layout.v_map_location, this)

        addMapView()

        // Keep the map content below the toolbar
        findViewById<Toolbar>(R.id.locationMapToolbar)
            .addOnLayoutChangeListener { _, _, _, _, bottom, _, _, _, _ ->
                mapView.onPaddingChanged(0, bottom, 0, 0)
            }
    }

    /**
     * The cast is unchecked here, so a wrong T fails with a ClassCastException only where the
     * caller uses the result as T.
     */
    @Suppress("UNCHECKED_CAST")
    protected fun <T : MapView> requireMapView() = mapView as T

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        mapView.onActivityResult(requestCode, resultCode, data)
    }

    fun setTitle(title: CharSequence?) = findViewById<Toolbar>(R.id.locationMapToolbar).let {
        it.title = title
    }

    override fun onViewAppeared() {
        mapView.onViewAppeared()
    }

    override fun onViewDisappeared() {
        mapView.onViewDisappeared()
    }

    override fun onViewDestroyed() {
        mapView.onViewDestroyed()
    }

    protected abstract fun createMapView(context: Context): MapView

    private fun addMapView() = addView(
        mapView as View,
        0,
        ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
    )
}
