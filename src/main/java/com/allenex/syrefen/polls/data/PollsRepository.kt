package com.allenex.syrefen.polls.data

import io.reactivex.Completable
import io.reactivex.Observable

/**
 * Describes the poll descriptions repository.
 */
interface PollsRepository {
    /**
     * Obtains a list of session polls.
     *
     * @param eventId event ID.
     * @param sessionId session ID.
     * @return list of polls.
     */
    fun getPolls(eventId: Long, sessionId: Long): Observable<List<Poll>>

    /**
     * Counts the number of session polls.
     *
     * @param eventId event ID.
     * @param sessionId session ID.
     * @return number of polls.
     */
    fun countPolls(eventId: Long, sessionId: Long): Observable<Int>

    /**
     * Saves a list of polls for the session.
     *
     * @param eventId event ID.
     * @param updated added or changed session polls.
     * @param updatedRelations updated relations.
     * @param deleted session polls that are no longer relevant.
     */
    fun save(eventId: Long, updated: Iterable<Poll>, updatedRelations: Iterable<PollSession>,
             deleted: Iterable<Poll>): Completable
}
