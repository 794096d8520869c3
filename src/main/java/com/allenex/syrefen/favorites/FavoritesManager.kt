package com.allenex.syrefen.favorites

import io.reactivex.Completable

/**
 * The feature of the managing user favorites.
 */
interface FavoritesManager {
    /**
     * Adds event program item to the favorites.
     */
    fun addFavorite(eventId: Long, itemId: Long, sync: Boolean): Completable

    /**
     * Removes event program item from the favorites.
     */
    fun removeFavorite(eventId: Long, itemId: Long, sync: Boolean): Completable

    /**
     * Starts the manager's background work; callers invoke it once before relying on the sync
     * flags of add and remove.
     */
    fun start()
}
