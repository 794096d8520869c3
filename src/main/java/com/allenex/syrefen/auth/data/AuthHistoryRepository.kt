/*
 * Contract for recording event accesses, reading the latest event id and deleting an event's
 * history.
 */
package com.allenex.syrefen.auth.data

import io.reactivex.Completable
import io.reactivex.Maybe

interface AuthHistoryRepository {
    fun addAccess(eventId: Long, profileId: Long): Completable
    val eventIds: Maybe<Long>
    fun deleteEvent(eventId: Long): Completable
}
