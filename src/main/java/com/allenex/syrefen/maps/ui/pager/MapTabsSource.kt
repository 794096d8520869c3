package com.allenex.syrefen.maps.ui.pager

import com.syrefen.pager.PagerModelContract
import com.allenex.syrefen.maps.ui.MapTab
import io.reactivex.Observable

/**
 * An abstraction of a data source for map tabs info.
 */
interface MapTabsSource : PagerModelContract {

    /**
     * Provides a data stream with the list of map tabs.
     *
     * @return A data stream with the list of map tabs.
     */
    fun tabs(): Observable<List<MapTab>>
}
