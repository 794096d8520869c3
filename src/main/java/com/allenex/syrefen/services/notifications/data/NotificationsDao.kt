/*
 * Room DAO over component_recent_changes with reactive insert, delete and per-component lookups,
 * plus a bulk delete that blocks its calling thread.
 */
package com.allenex.syrefen.services.notifications.data

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.Query
import io.reactivex.Completable
import io.reactivex.Flowable
import io.reactivex.Single

@Dao
interface NotificationsDao {
    /**
     * With Room's default abort strategy, inserting an existing (id, componentId) pair fails the
     * Completable.
     */
    @Insert
    fun insert(notification: Notification): Completable

    /**
     * Room re-runs the query and emits again whenever the table changes.
     */
    @Query("SELECT COUNT(*) FROM component_recent_changes WHERE componentId = :componentId")
    fun countByComponent(componentId: String): Flowable<Int>

    @Delete
    fun delete(notification: Notification): Completable

    @Query("DELETE FROM component_recent_changes WHERE componentId = :componentId")
    fun deleteByComponent(componentId: String)

    @Query("SELECT id FROM component_recent_changes WHERE componentId = :componentId")
    fun findIdsByComponent(componentId: String): Single<List<String>>
}
