/*
 * Adds map selection to the MapScreen contract for the indoor presenter.
 */
package com.allenex.syrefen.maps.ui.indoor

import com.allenex.syrefen.maps.data.IndoorItem
import com.allenex.syrefen.maps.ui.common.MapScreen

interface IndoorMapPresenterContract : MapScreen {

    fun selectMap(map: IndoorItem)

}
