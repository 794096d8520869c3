/*
 * Declares the favorites storage contract in RxJava types, with Single and Observable for reads
 * and Completable for writes, so callers decide when, and on which scheduler, the work runs.
 */
package com.allenex.syrefen.favorites.data

import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import java.util.Date

interface FavoriteRepository {

    fun observeFavorite(
        eventId: Long,
        entityId: Long,
        type: FavoriteType,
        deviceId: String
    ): Observable<Boolean>

    fun isFavorite(
        eventId: Long,
        entityId: Long,
        type: FavoriteType,
        deviceId: String
    ): Single<Boolean>

    fun getFavorites(
        eventId: Long,
        deviceId: String
    ): Single<List<Favorite>>

    /**
     * Keyed by event, entity, type and device; isFavorite chooses between adding and removing.
     */
    fun setFavorite(
        eventId: Long,
        entityId: Long,
        type: FavoriteType,
        deviceId: String,
        isFavorite: Boolean
    ): Completable

    fun observeFavorites(
        eventId: Long,
        deviceId: String
    ): Single<List<Favorite>>

    fun createFavorite(
        eventId: Long,
        entityId: Long,
        type: FavoriteType,
        serverId: String,
        deviceId: String,
        updateTime: Date?
    ): Completable

    /**
     * Keyed by serverId alone, with no event or device.
     */
    fun deleteSynced(serverId: String): Completable

    fun removeFavorite(
        eventId: Long,
        entityId: Long,
        type: FavoriteType
    ): Completable

    fun executeBatch(operations: Collection<Completable>): Completable
}
