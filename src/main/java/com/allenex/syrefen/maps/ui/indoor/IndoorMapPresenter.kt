/*
 * Drives an indoor map tab by binding data-source streams to a Google Map and an IndoorMapView.
 * setPresenter stores the view, setGoogleMap configures the map and opens all subscriptions, and
 * hideMarkers disposes them and releases the view; view calls made while no view is set are
 * dropped. The maps list flows through a replaying relay that toggles the selector, actions and
 * empty states, while each distinct current map fits the camera to the image's extent and starts
 * an ImageRequest. That request decodes a bitmap off the main thread and shows it as a ground
 * overlay, and showError re-requests the same image.
 */
package com.allenex.syrefen.maps.ui.indoor

import android.app.ActivityManager
import android.content.Context
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.util.TypedValue
import androidx.core.content.ContextCompat
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.GroundOverlay
import com.google.android.gms.maps.model.GroundOverlayOptions
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.gms.maps.model.MapStyleOptions
import com.jakewharton.rxrelay2.BehaviorRelay
import com.allenex.syrefen.maps.R
import com.allenex.syrefen.maps.data.IndoorItem
import com.allenex.syrefen.maps.ui.common.MapBaseView
import com.allenex.syrefen.maps.ui.common.MapPresenter
import com.allenex.syrefen.maps.ui.pager.MapPagerRouter
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import com.google.maps.android.SphericalUtil
import io.reactivex.schedulers.Schedulers

internal class IndoorMapPresenter(
        private val context: Context,
        private val model: IndoorMapDataSource,
        router: MapPagerRouter)
    : MapPresenter(context, model, router), IndoorMapPresenterContract {

    /**
     * Null until setPresenter and again after hideMarkers; every view update goes through a
     * null-safe call, so updates made without a view are dropped.
     */
    private var view: IndoorMapView? = null
    private var googleMap: GoogleMap? = null
    private var overlay: GroundOverlay? = null
    /**
     * The request currently loading; reset to null when it finishes so that an equal request can
     * start again.
     */
    private var imageRequest: ImageRequest? = null
    private val disposables = CompositeDisposable()
    /**
     * Keeps the latest maps list, so a subscription opened again after disposables.clear() gets it
     * replayed straight away.
     */
    private val mapsRelay = BehaviorRelay.create<List<IndoorItem>>()

    /**
     * 32dp converted to pixels with the system display metrics and used as camera padding; at
     * density 2.0 this is 64 px.
     */
    private val iconSizePx = TypedValue
            .applyDimension(TypedValue.COMPLEX_UNIT_DIP, 32f, Resources.getSystem().displayMetrics)
            .toInt()

    override fun setPresenter(view: MapBaseView) {
        super.setPresenter(view)
        this.view = view as IndoorMapView
    }

    /**
     * Tears down everything setGoogleMap and requestImage started; a later setGoogleMap rebuilds
     * the subscriptions, but the view stays null until setPresenter runs again.
     */
    override fun hideMarkers() {
        super.hideMarkers()

        disposables.clear()

        overlay?.remove()
        overlay = null

        // Cancels an in-flight bitmap load so its callbacks never add an overlay or touch the view
        // after teardown.
        imageRequest?.dispose()
        imageRequest = null

        view?.hideMap()
        view = null
    }

    override fun setGoogleMap(map: GoogleMap) {
        super.setGoogleMap(map)
        this.googleMap = map

        val settings = map.uiSettings
        // Keeps the camera north-up and flat, matching the unrotated overlay image.
        settings.setRotateGesturesEnabled(false)
        settings.setTiltGesturesEnabled(false)
        settings.setMapToolbarEnabled(false)

        val styleOptions = MapStyleOptions.loadRawResourceStyle(context, R.raw.indoor_maps_style)
        map.setMapStyle(styleOptions)

        view?.setDirectionsButtonVisible(false)

        // Drops subscriptions from an earlier call so a second setGoogleMap does not duplicate
        // them; this also cancels a pending showError retry.
        disposables.clear()

        // More than one map shows the selector; a non-empty list shows actions, while an empty one
        // clears the overlay and every state view, and the empty view appears only when the model
        // is centered on the user.
        disposables.add(mapsRelay
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer<List<IndoorItem>> { maps ->
                    view?.apply {
                        setMaps(maps)
                        setMapSelectorVisible(maps.size > 1)

                        if (maps.isNotEmpty()) {
                            if (model.isCenteredOnUser()) {
                                hideEmptyView()
                            }
                            showActions()
                        } else {
                            overlay?.remove()
                            overlay = null

                            hideActions()
                            hideLoading()
                            hideError()
                            hideMap()
                            if (model.isCenteredOnUser()) {
                                showEmptyView()
                            }
                        }
                    }
                }))
        // Names are deduplicated so setMapName runs only when the selected map's name actually
        // changes.
        disposables.add(model.currentMap()
                .map(MapNameMapper)
                .distinctUntilChanged()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer<String> { mapName -> view?.apply { setMapName(mapName) } }))
        // Fetches maps on the io scheduler into the relay; the relay subscriber above moves
        // results to the main thread.
        disposables.add(model.maps()
                .subscribeOn(Schedulers.io())
                .subscribe(mapsRelay))
        // Each distinct image, by IndoorMapImage equality, refits the camera and requests its
        // bitmap; repeats of an equal image are filtered out.
        disposables.add(model.currentMap()
                .map(CurrentMapInfoMapper)
                .distinctUntilChanged()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer<IndoorMapImage> { indoorMap ->
                    val width = indoorMap.width
                    val height = indoorMap.height

                    // The image is centered on this point, the same origin later used to position
                    // the overlay.
                    val center = model.getCenter()

                    // Extent of the map image around its center, in meters
                    val northOfCenter = SphericalUtil.computeOffset(center, height / 2.0, 0.0)
                    val southOfCenter = SphericalUtil.computeOffset(center, height / 2.0, 180.0)
                    val eastOfCenter = SphericalUtil.computeOffset(center, width / 2.0, 90.0)
                    val westOfCenter = SphericalUtil.computeOffset(center, width / 2.0, 270.0)

                    // Example: width 100 and height 60 give points 30 m north and south and 50 m
                    // east and west of center, so the bounds span about 60 m by 100 m.
                    val latLngBounds = LatLngBounds.builder()
                            .include(northOfCenter)
                            .include(southOfCenter)
                            .include(eastOfCenter)
                            .include(westOfCenter)
                            .build()

                    // The minimum zoom left by a previous map is reset first, otherwise moveCamera
                    // could not zoom out to fit a larger image.
                    map.setMinZoomPreference(0f)
                    // Keeps the camera target inside the image's extent while panning.
                    map.setLatLngBoundsForCameraTarget(latLngBounds)
                    // Fits the bounds into the viewport with iconSizePx of padding on each side.
                    map.moveCamera(CameraUpdateFactory.newLatLngBounds(latLngBounds, iconSizePx))
                    // The fitted zoom becomes the floor, so the user can zoom in but never out
                    // past the whole image.
                    map.setMinZoomPreference(map.cameraPosition.zoom)

                    val options = getBitmapOptions()
                    requestImage(ImageRequest(indoorMap, center, options))
                }))
    }

    /**
     * Takes the first current map and re-requests its image; if that stream errors or completes
     * without an item, firstOrError fails and the error state is shown again.
     */
    override fun showError() {
        disposables.add(model.currentMap()
                .map(CurrentMapSummaryMapper)
                .firstOrError()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer<IndoorMapImage> { map ->
                    val center = model.getCenter()
                    val options = getBitmapOptions()
                    requestImage(ImageRequest(map, center, options))
                }, Consumer<Throwable> { _ ->
                    view?.apply {
                        hideLoading()
                        hideMap()
                        showError()
                    }
                }))
    }

    override fun selectMap(map: IndoorItem) = model.selectMap(map)

    private fun requestImage(request: ImageRequest) {
        // Skips a request equal to the one already loading; equality compares only the image, so
        // origin and options are ignored.
        if (imageRequest == request) {
            return
        }

        // The callbacks below use this captured view rather than the field, so they keep targeting
        // the view present when the request started.
        val view = this.view
        view?.apply {
            hideError()
            hideMap()
            showLoading()
        }

        // The old overlay is removed before loading so a stale image is not shown during the load.
        overlay?.remove()
        overlay = null

        // Cancels the previous load so only the newest request can report back.
        imageRequest?.dispose()
        imageRequest = request

        request.load(
                model,
                onSuccess = { data ->
                    imageRequest = null

                    googleMap?.let {
                        // Removes any existing overlay again so at most one overlay is on the map.
                        overlay?.remove()
                        overlay = it.addGroundOverlay(data)
                    }

                    view?.apply {
                        hideLoading()
                        showMap()
                    }
                },
                onError = {
                    imageRequest = null

                    view?.apply {
                        hideLoading()
                        hideMap()
                        showError()
                    }
                })
    }

    /**
     * Picks a decode sample size from the app's memory class and uses RGB_565, which stores 2
     * bytes per pixel instead of ARGB_8888's 4.
     */
    @Suppress("DEPRECATION")
    private fun getBitmapOptions(): BitmapFactory.Options {
        val activityManager = ContextCompat.getSystemService(context, ActivityManager::class.java)

        // Devices with less memory get a more downsampled image
        var scale = 1
        if (activityManager != null) {
            val memoryClass: Int = activityManager.memoryClass
            // Example: memoryClass 128 gives scale 2, 64 gives 4, and 256 keeps 1; each doubling
            // halves the decoded width and height.
            if (memoryClass < 200) scale *= 2
            if (memoryClass < 70) scale *= 2
        }

        val options = BitmapFactory.Options()
        options.inSampleSize = scale
        options.inPreferredConfig = Bitmap.Config.RGB_565

        return options
    }

    /**
     * Wraps one bitmap load; before load is called, dispose does nothing and isDisposed returns
     * false.
     */
    private class ImageRequest(
            val map: IndoorMapImage,
            val origin: LatLng,
            private val options: BitmapFactory.Options) : Disposable {

        private var disposable: Disposable? = null

        override fun dispose() {
            disposable?.dispose()
        }

        override fun isDisposed(): Boolean = disposable?.isDisposed ?: false

        /**
         * Requests are equal when their images are equal; origin and options take no part,
         * matching hashCode.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (javaClass != other?.javaClass) return false

            other as ImageRequest

            if (map != other.map) return false

            return true
        }

        override fun hashCode(): Int {
            return map.hashCode()
        }

        /**
         * Decodes and builds the overlay options on the io scheduler, then delivers onSuccess or
         * onError on the main thread.
         */
        fun load(model: IndoorMapDataSource,
                 onSuccess: (GroundOverlayOptions) -> Unit,
                 onError: (Throwable) -> Unit) {
            disposable = model.loadBitmap(map.imageUrl, options)
                    .map { bitmap ->
                        GroundOverlayOptions().apply {
                            image(BitmapDescriptorFactory.fromBitmap(bitmap))
                            // Places the image centered on origin with width and height in meters,
                            // the same extent used for the camera bounds.
                            position(origin, map.width.toFloat(), map.height.toFloat())
                        }
                    }
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                            onSuccess,
                            onError)
        }
    }
}
