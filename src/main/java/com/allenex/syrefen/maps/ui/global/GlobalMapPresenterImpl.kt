/*
 * Each time a map is handed over, the earlier subscriptions are dropped and two are made again:
 * the model's map type, read on the io scheduler and applied on the main thread, and the tracker's
 * location stream, which turns on the my-location layer. hideMarkers clears both and forgets the
 * map, so later locations change nothing. Activity and permission results are passed to the
 * tracker so it can finish the permission flow that setGoogleMap starts.
 */
package com.allenex.syrefen.maps.ui.global

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import com.google.android.gms.maps.GoogleMap
import com.allenex.syrefen.maps.ui.common.MapPresenter
import com.allenex.syrefen.maps.ui.pager.MapPagerRouter
import com.allenex.syrefen.ui.services.activityService
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

/**
 * Presenter of a Google map: the pins of the model in the model's map type, and the user's own
 * position once the location permission is given.
 */
internal class GlobalMapPresenterImpl(
    private val context: Context,
    private val model: GlobalMapPresenter,
    router: MapPagerRouter
) : MapPresenter(context, model, router), GlobalMapView {

    /**
     * Lazy, so the activity is looked up only when the first map arrives rather than when the
     * presenter is built.
     */
    private val tracker by lazy { LocationTracker(context.activityService().getActivity()) }
    private val disposables = CompositeDisposable()
    /**
     * Null before the first map and after hideMarkers; showMyLocation does nothing then.
     */
    private var googleMap: GoogleMap? = null

    override fun setGoogleMap(googleMap: GoogleMap) {
        super.setGoogleMap(googleMap)
        this.googleMap = googleMap

        // Clearing first keeps a repeated setGoogleMap from leaving the previous map's
        // subscriptions alive.
        disposables.clear()
        disposables.add(model.getMapType()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { googleMap.mapType = it })
        disposables.add(tracker.locationStream.subscribe { showMyLocation() })

        tracker.checkPermissions()
    }

    // A location arrives only after the permission was granted.
    @SuppressLint("MissingPermission")
    private fun showMyLocation() {
        googleMap?.isMyLocationEnabled = true
    }

    override fun hideMarkers() {
        super.hideMarkers()
        disposables.clear()
        googleMap = null
    }

    /**
     * Hands the current pins to the map again, so the selection and its panel are redrawn.
     */
    override fun refreshPins() {
        // Re-emitting the same list makes the relay's subscribers redraw; with no value yet,
        // nothing is sent.
        itemsRelay.value?.let { itemsRelay.accept(it) }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The base presenter sees the result first, then the tracker.
        tracker.onActivityResult(requestCode, resultCode, data)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        tracker.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }
}
