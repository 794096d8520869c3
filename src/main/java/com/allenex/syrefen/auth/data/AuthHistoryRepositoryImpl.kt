/*
 * Passes each call straight to AuthHistoryDao, adding only the access timestamp.
 */
package com.allenex.syrefen.auth.data

import io.reactivex.Completable
import io.reactivex.Maybe
import java.util.Date

class AuthHistoryRepositoryImpl(private val dao: AuthHistoryDao) : AuthHistoryRepository {

    override val eventIds: Maybe<Long>
        get() = dao.eventIds

    override fun deleteEvent(eventId: Long): Completable = dao.deleteEvent(eventId)

    /**
     * The access time is the current moment, and a repeat access for the same pair replaces the
     * earlier row.
     */
    override fun addAccess(eventId: Long, profileId: Long): Completable =
        dao.insert(AuthHistoryItem(eventId, profileId, Date()))
}
