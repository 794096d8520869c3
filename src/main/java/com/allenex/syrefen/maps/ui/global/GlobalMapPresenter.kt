/*
 * Extends the marker source with a stream of map type values.
 */
package com.allenex.syrefen.maps.ui.global

import com.allenex.syrefen.maps.ui.common.MarkerProvider
import io.reactivex.Observable

interface GlobalMapPresenter : MarkerProvider {
    fun getMapType(): Observable<Int>
}
