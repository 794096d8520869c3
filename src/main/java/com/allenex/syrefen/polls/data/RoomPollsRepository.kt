/*
 * Backs the polls repository with Room: both reads pass straight to DAO queries that count only
 * session links with a version above zero, and save does its deletes and inserts in one DAO
 * transaction once subscribed.
 */
package com.allenex.syrefen.polls.data

import io.reactivex.Completable

/**
 * Poll Repository.
 */
class RoomPollsRepository(private val pollsDao: PollsDao) : PollsRepository {
    override fun countPolls(eventId: Long, sessionId: Long) =
        pollsDao.countPolls(eventId, sessionId)

    override fun getPolls(eventId: Long, sessionId: Long) =
        pollsDao.getPolls(eventId, sessionId)

    override fun save(eventId: Long, updated: Iterable<Poll>,
                      updatedRelations: Iterable<PollSession>,
                      deleted: Iterable<Poll>) =
        Completable.fromAction {
            pollsDao.runInTransaction {
                // Deletes run before the inserts, so a poll listed in both deleted and updated
                // ends up stored.
                pollsDao.delete(deleted)
                pollsDao.delete(updated)
                pollsDao.insert(updated)
                pollsDao.insertSessions(updatedRelations)
            }
        }
}
