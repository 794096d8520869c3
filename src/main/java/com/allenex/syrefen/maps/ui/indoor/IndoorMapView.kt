/*
 * Lets a presenter set the indoor map's name, actions panel, map selector visibility and map list.
 */
package com.allenex.syrefen.maps.ui.indoor

import com.allenex.syrefen.maps.data.IndoorItem
import com.allenex.syrefen.maps.ui.common.MapBaseView

interface IndoorMapView : MapBaseView {

    fun setMapName(name: String)
    fun showActions()
    fun hideActions()

    fun setMapSelectorVisible(visible: Boolean)

    fun setMaps(maps: List<IndoorItem>)

}
