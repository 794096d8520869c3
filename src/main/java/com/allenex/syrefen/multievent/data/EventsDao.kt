/*
 * Declares Room queries over the event table: reads return RxJava Single or Maybe, while inserts
 * and deletes run synchronously. runInTransaction lets a caller group calls, such as deleteAll
 * then insertEvents, so they commit together.
 */
package com.allenex.syrefen.multievent.data

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy.REPLACE
import androidx.room.Query
import androidx.room.Transaction
import io.reactivex.Single
import io.reactivex.Maybe

@Dao
interface EventsDao {

    /**
     * A row whose key already exists is replaced rather than failing the insert.
     */
    @Insert(onConflict = REPLACE)
    fun insertEvents(eventsList: Collection<Event>): Unit

    @Query("DELETE FROM event")
    fun deleteAll(): Unit

    @Query("SELECT * FROM event")
    fun allEvents(): Single<List<Event>>

    @Query("SELECT * FROM event WHERE uuid IN (:uuids)")
    fun eventsByUuids(uuids: Collection<String>): Single<List<Event>>

    @Query("SELECT * FROM event WHERE id = :id")
    fun event(id: Long): Maybe<Event>

    /**
     * The query is bound as given, so callers must add their own LIKE wildcards.
     */
    @Query("SELECT * FROM event WHERE title LIKE :query")
    fun searchEvents(query: String): Single<List<Event>>

    @Transaction
    fun runInTransaction(actions: EventsDao.() -> Unit) = this.actions()
}
