package com.allenex.syrefen.favorites

import io.reactivex.Completable
import io.reactivex.Observable

/**
 * Service of synchronization the user's favorites.
 */
interface FavoritesSync {
    /**
     * Enables a synchronization if an enabled parameter is true.
     */
    fun setSyncEnabled(enabled: Boolean): Completable

    /**
     * Observes a sync enabled state.
     */
    fun observeSyncEnabled(): Observable<Boolean>
}
