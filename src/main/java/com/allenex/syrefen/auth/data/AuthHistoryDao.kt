/*
 * Room queries on the Auth table that read event ids by recency, insert access rows and delete an
 * event's rows.
 */
package com.allenex.syrefen.auth.data

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import io.reactivex.Completable
import io.reactivex.Maybe

@Dao
interface AuthHistoryDao {
    /**
     * As a Maybe, only the first row's id is emitted, and an empty table completes without a
     * value.
     */
    @get:Query("SELECT DISTINCT Auth.event_id FROM Auth ORDER BY Auth.access_time DESC")
    val eventIds: Maybe<Long>

    /**
     * A row with the same event and profile pair is overwritten, which refreshes its access time.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(item: AuthHistoryItem): Completable

    @Query("DELETE FROM Auth WHERE event_id = :eventId")
    fun deleteEvent(eventId: Long): Completable
}
