package com.allenex.syrefen.meetings.ui.locations.local

import io.reactivex.Completable
import io.reactivex.Single

/**
 * A model that updates locations of meetings.
 */
internal interface EditLocationModel {
    /**
     * Loads the location.
     */
    fun observeLocation(): Single<Location>

    /**
     * Saves the location.
     * @param name A location name.
     */
    fun save(name: String): Completable
}
