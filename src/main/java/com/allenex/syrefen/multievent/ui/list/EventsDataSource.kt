package com.allenex.syrefen.multievent.ui.list

import com.allenex.syrefen.api.content.entities.AppAdvertisement
import com.allenex.syrefen.services.app.AppState

/**
 * Events data source interface
 */
interface EventsDataSource {

    /**
     * Observes events.
     */
    fun observeEvents(): io.reactivex.n_2<EventsData>

    /**
     * Observes application state
     */
    fun getAppState(): io.reactivex.n_2<AppState>

    /**
     * Gets an advertisement.
     */
    fun getAdvertisement(): AppAdvertisement?

    /**
     * Dismisses the advertisement.
     */
    fun dismissAdvertisement()

}
