/*
 * Hosts a Google MapView with a loading/error overlay, an empty view and a sliding-up panel that
 * shows details of the selected pin. It passes user and lifecycle events on to a MapScreen
 * presenter. The presenter drives the view through the MapBaseView methods. initMap starts the map
 * asynchronously, onMapReady stores the GoogleMap and hands it back to the presenter, and later
 * calls reuse that stored map. Padding that arrives before the map exists is held and applied once
 * the map is ready.
 */
package com.allenex.syrefen.maps.ui.common

import android.content.Context
import android.content.Intent
import android.graphics.Rect
import android.os.Build
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout

import androidx.appcompat.app.AlertDialog

import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.MapView
import com.google.android.gms.maps.OnMapReadyCallback
import com.allenex.syrefen.maps.R
import com.allenex.syrefen.ui.attributes.PaddingListener
import com.allenex.syrefen.ui.attributes.services.findActivity
import com.allenex.syrefen.ui.common.view.LoadingView
import com.sothree.slidinguppanel.SlidingUpPanelLayout
import kotlinx.android.synthetic.main.v_map_common.view.*

open class MapCommonView(
    context: Context,
    attrs: AttributeSet?,
    defStyle: Int
): FrameLayout(context, attrs, defStyle), MapBaseView, OnMapReadyCallback, PaddingListener {

    private val mapView: MapView
    private val loadingView: LoadingView

    // Null until onMapReady runs, and null again after onViewDestroyed; pauseMap, initMap,
    // onViewDestroyed and onPaddingChanged all branch on it.
    private var map: GoogleMap? = null
    // Latest padding received while map is null; each new call overwrites it, so only the last
    // value is applied in onMapReady.
    private var pendingPadding: Rect? = null

    // Must be assigned before any listener fires or lifecycle method runs, because reading it
    // unset throws UninitializedPropertyAccessException.
    lateinit var presenter: MapScreen

    init {
        inflate(context, R.layout.v_map_common, this)

        mapView = findViewById(R.id.mapView)
        loadingView = findViewById(R.id.mapLoadingView)
        loadingView.apply { setOnClickListener { presenter.showError() } }

        mapContentSlidingPanel.apply {
            addPanelSlideListener(PanelStateListener())
        }

        mapPinOpenSessions.apply {
            setOnClickListener { presenter.hideLoading() }
        }

        mapPinOpenDirections.apply {
            setOnClickListener { presenter.showLoading() }
        }

        // Tapping the pin card fully expands the panel, whatever state it is in.
        mapPinView.apply {
            setOnClickListener {
                mapContentSlidingPanel.panelState = SlidingUpPanelLayout.PanelState.EXPANDED
            }
        }
    }

    // Example: padding (0, 100, 0, 200) that arrives before the map is ready is kept as a Rect and
    // applied by onMapReady; once the map exists, padding goes straight to setPadding and any
    // stored value is dropped.
    override fun onPaddingChanged(left: Int, top: Int, right: Int, bottom: Int) {
        map?.let {
            pendingPadding = null
            it.setPadding(left, top, right, bottom)
        } ?: run {
            pendingPadding = Rect(left, top, right, bottom)
        }
    }

    override fun hideLoading() {
        loadingView.visibility = View.GONE
        loadingView.hideLoading()
    }

    override fun showLoading() {
        loadingView.visibility = View.VISIBLE
        loadingView.showLoading()
    }

    override fun showEmptyView() {
        mapEmptyView.visibility = View.VISIBLE
    }

    override fun hideError() {
        loadingView.visibility = View.GONE
        loadingView.hideError()
    }

    override fun hideEmptyView() {
        mapEmptyView.visibility = View.GONE
    }

    override fun showError() {
        loadingView.visibility = View.VISIBLE
        loadingView.showError()
    }

    override fun showMap() {
        mapView.visibility = View.VISIBLE
    }

    // Only collapses; a panel that is collapsed, hidden or dragging is left as it is.
    override fun togglePanel() {
        if (mapContentSlidingPanel.panelState == SlidingUpPanelLayout.PanelState.EXPANDED || mapContentSlidingPanel.panelState == SlidingUpPanelLayout.PanelState.ANCHORED) {
            mapContentSlidingPanel.panelState = SlidingUpPanelLayout.PanelState.COLLAPSED
        }
    }

    // INVISIBLE, unlike the GONE used for the overlay, keeps the map's place in the layout.
    override fun hideMap() {
        mapView.visibility = View.INVISIBLE
    }

    // Before onMapReady has stored a map there is nothing to pause, so the call is skipped.
    override fun pauseMap() {
        map?.let {
            mapView.onPause()
        }
    }

    // A map kept from an earlier run only needs resuming and is handed to the presenter again
    // right away. Otherwise the MapView goes through create, start and resume with no saved state,
    // and the GoogleMap reaches the presenter later through onMapReady.
    override fun initMap() {
        map?.let {
            mapView.onResume()
            presenter.setGoogleMap(it)
        } ?: run {
            mapView.onCreate(null)
            mapView.onStart()
            mapView.onResume()
            mapView.getMapAsync(this)
        }
    }

    // Asks the sliding panel to lay itself out again once this view is attached to a window.
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        mapContentSlidingPanel.run { requestLayout() }
    }

    override fun onViewAppeared() {
        presenter.setPresenter(this)

        val window = context.findActivity().window.decorView

        // System gesture exclusion exists only from API 29; the view's visible area on screen
        // becomes the single excluded rect, so touches there go to the app rather than to system
        // gestures.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            val rect = Rect().also { getGlobalVisibleRect(it) }
            window.systemGestureExclusionRects = listOf(rect)
        }
    }

    // Clearing map last makes the next initMap run the full create path instead of only resuming.
    override fun onViewDestroyed() {
        map?.let {
            mapView.onStop()
            mapView.onDestroy()
        }
        map = null
    }

    override fun onViewDisappeared() {
        presenter.hideMarkers()

        val window = context.findActivity().window.decorView

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // Empties the exclusion list set in onViewAppeared.
            window.systemGestureExclusionRects = listOf()
        }
    }

    override fun onViewWillDisappear() {
        mapView.visibility = View.INVISIBLE
    }

    override fun setDirectionsButtonVisible(visible: Boolean) {
        mapPinOpenDirections.visibility = if (visible) View.VISIBLE else View.GONE
    }

    override fun setSessionsButtonVisible(visible: Boolean) {
        mapPinOpenSessions.visibility = if (visible) View.VISIBLE else View.GONE
    }

    override fun onMapReady(googleMap: GoogleMap) {
        map = googleMap

        pendingPadding?.let {
            googleMap.setPadding(it.left, it.top, it.right, it.bottom)
            pendingPadding = null
        }

        presenter.setGoogleMap(googleMap)
    }

    override fun showPin(pin: MarkerProvider.MarkerItem) {
        mapPinTitle.text = pin.title
        mapPinDescription.text = pin.subtitle

        // A newly shown pin lifts a collapsed panel to its anchor point; an expanded or anchored
        // panel stays as it is.
        if (mapContentSlidingPanel.panelState == SlidingUpPanelLayout.PanelState.COLLAPSED) {
            mapContentSlidingPanel.panelState = SlidingUpPanelLayout.PanelState.ANCHORED
        }
    }

    override fun showErrorDialog(error: String) {
        AlertDialog.Builder(context)
            .setMessage(error)
            .setPositiveButton(R.string.common_ok, null)
            .show()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        presenter.onActivityResult(requestCode, resultCode, data)
    }

    private inner class PanelStateListener : SlidingUpPanelLayout.SimplePanelSlideListener() {
        override fun onPanelStateChanged(panel: View?, previousState: SlidingUpPanelLayout.PanelState?, newState: SlidingUpPanelLayout.PanelState?) {
            // newState!! throws if the library reports a null state.
            presenter.setPanelState(newState!!)

            // Requests a layout of the panel when a drag starts from the collapsed position.
            if (newState == SlidingUpPanelLayout.PanelState.DRAGGING && previousState == SlidingUpPanelLayout.PanelState.COLLAPSED) {
                panel!!.run { requestLayout() }
            }
        }

    }

}
