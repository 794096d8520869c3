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
    fun observeEvents(): io.reactivex.Observable<EventsData>

    /**
     * Observes application state
     */
    fun getAppState(): io.reactivex.Observable<AppState>

    /**
     * Gets an advertisement.
     */
    val advertisement: AppAdvertisement?

    /**
     * Dismisses the advertisement.
     */
    fun dismissAdvertisement()

}
