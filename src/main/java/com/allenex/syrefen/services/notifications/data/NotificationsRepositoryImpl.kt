/*
 * Adapts the Room DAO to the repository contract, turning the count Flowable into an Observable
 * and moving both deletes onto a private scheduler. Inserts and id lookups pass straight through,
 * so their threading is left to Room and the subscriber.
 */
package com.allenex.syrefen.services.notifications.data

import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.functions.Action
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.Executors

class NotificationsRepositoryImpl(private val notificationsDao: NotificationsDao) : NotificationsRepository {
    /**
     * One worker thread serialises both delete paths, so a single-row delete and a bulk delete
     * never run at once.
     */
    private val scheduler = Schedulers.from(Executors.newSingleThreadExecutor())

    override fun insert(notification: Notification): Completable {
        return notificationsDao.insert(notification)
    }

    override fun observeCountByComponent(componentId: String): Observable<Int> {
        return notificationsDao.countByComponent(componentId).toObservable()
    }

    override fun delete(notification: Notification): Completable {
        return notificationsDao.delete(notification).subscribeOn(scheduler)
    }

    override fun findIdsByComponent(componentId: String): Single<List<String>> {
        return notificationsDao.findIdsByComponent(componentId)
    }

    override fun deleteByComponent(componentId: String): Completable {
        // fromAction defers the blocking DAO call until subscription, which lets subscribeOn move
        // it off the caller's thread.
        return Completable.fromAction(Action { notificationsDao.deleteByComponent(componentId) }).subscribeOn(scheduler)
    }
}
