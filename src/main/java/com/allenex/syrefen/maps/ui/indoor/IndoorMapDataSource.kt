/*
 * Supplies the indoor presenter with the maps list, the selected map stream, map selection,
 * centering state, the geographic center used to place the image, and bitmap loading, on top of
 * MarkerProvider.
 */
package com.allenex.syrefen.maps.ui.indoor

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import com.google.android.gms.maps.model.LatLng
import com.allenex.syrefen.maps.data.IndoorItem
import com.allenex.syrefen.maps.ui.common.MarkerProvider
import io.reactivex.Observable
import io.reactivex.Single

internal interface IndoorMapDataSource : MarkerProvider {

    fun maps(): Observable<List<IndoorItem>>

    fun currentMap(): Observable<IndoorItem>

    fun selectMap(map: IndoorItem)

    fun isCenteredOnUser(): Boolean

    /**
     * Decodes the image with the given options, so the caller controls sample size and pixel
     * format.
     */
    fun loadBitmap(imageUrl: String, options: BitmapFactory.Options): Single<Bitmap>
    fun getCenter(): LatLng
}
