/*
 * Base indoor map data source for location screens. It loads map bitmaps through BitmapSource,
 * using a Koin-configured images path and the asset manager. By default it returns an empty map
 * list and empty markers, ignores map selection, centers at 0,0 and uses a cluster size of 3, and
 * subclasses may override any of these.
 */
package com.allenex.syrefen.maps.ui.location

import android.content.res.AssetManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import com.google.android.gms.maps.model.LatLng
import com.allenex.syrefen.maps.data.IndoorItem
import com.allenex.syrefen.maps.ui.common.MarkerProvider.MarkerItem
import com.allenex.syrefen.maps.ui.indoor.IndoorMapDataSource
import com.allenex.syrefen.services.picasso.BitmapSource
import com.allenex.syrefen.services.picasso.ImageDownloader
import io.reactivex.Observable
import io.reactivex.Single
import org.koin.core.KoinComponent
import org.koin.core.inject

abstract class LocationMapModel : IndoorMapDataSource, KoinComponent {

	/**
	 * requireNotNull throws IllegalArgumentException during construction if the Koin property is
	 * absent.
	 */
	private val imagesPath: String = requireNotNull(getKoin().getProperty<String>("assets.images.path"))

	private val picasso: ImageDownloader by inject()
	private val assets: AssetManager by inject()

	override fun loadBitmap(url: String, options: BitmapFactory.Options): Single<Bitmap> {
		return BitmapSource(url, picasso, imagesPath, assets, options)
	}

	override fun maps(): Observable<List<IndoorItem>> = Observable.just(emptyList())
	override fun getMarkers(): Observable<List<MarkerItem>> = Observable.just(emptyList())

	override fun selectMap(map: IndoorItem) {}

	override fun getCenter(): LatLng = mapOrigin
	override fun isCenteredOnUser(): Boolean = false

	override fun getMinClusterSize(): Int = 3

	/**
	 * This is declared after getCenter but set during construction, so getCenter returns it once
	 * the object exists.
	 */
	private val mapOrigin = LatLng(0.0, 0.0)
}
