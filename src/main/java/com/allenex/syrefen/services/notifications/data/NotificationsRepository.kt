/*
 * Contract for per-component notification markers, all results returned as Rx types; the empty
 * companion Holder lets companion extensions attach to the interface.
 */
package com.allenex.syrefen.services.notifications.data

import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single

interface NotificationsRepository {
    companion object Holder

    fun insert(notification: Notification): Completable

    fun observeCountByComponent(componentId: String): Observable<Int>

    fun delete(notification: Notification): Completable

    fun findIdsByComponent(componentId: String): Single<List<String>>

    fun deleteByComponent(componentId: String): Completable
}
