package com.allenex.syrefen.polls.data

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy.REPLACE
import androidx.room.Query
import androidx.room.Transaction
import io.reactivex.Observable

/**
 * Interface for the poll data access object.
 */
@Dao
interface PollsDao {
    @Insert(onConflict = REPLACE)
    fun insert(polls: Iterable<Poll>)

    /**
     * Fetches the list of descriptions of polls that are linked to sessions.
     *
     * @param eventId event identifier.
     * @param sessionId session identifier.
     * @return the list of poll descriptions.
     */
    @Query("SELECT p.id, p.name, p.eventId, p.status, p.updatedDate " +
            "FROM poll AS p INNER JOIN session_poll AS sp ON sp.pollId = p.id " +
            "WHERE p.eventId = :eventId AND sp.sessionId = :sessionId AND sp.version > 0")
    /**
     * Only links with version above zero are returned, so polls whose description has not arrived
     * stay hidden.
     */
    fun getPolls(eventId: Long, sessionId: Long): Observable<List<Poll>>

    /**
     * Counts poll descriptions linked to a session.
     *
     * @param eventId event identifier.
     * @param sessionId session identifier.
     * @return the number of descriptions with a non-zero (loaded) version.
     */
    @Query("SELECT count(p.id) " +
            "FROM poll AS p INNER JOIN session_poll AS sp ON sp.pollId = p.id " +
            "WHERE p.eventId = :eventId AND sp.sessionId = :sessionId AND sp.version > 0")
    /**
     * Uses the same filter as getPolls, so the count always matches the size of that list.
     */
    fun countPolls(eventId: Long, sessionId: Long): Observable<Int>

    /**
     * REPLACE on the pollId and sessionId key overwrites the stored version of an existing link.
     */
    @Insert(onConflict = REPLACE)
    fun insertSessions(sessions: Iterable<PollSession>)

    @Delete
    fun delete(polls: Iterable<Poll>)

    /**
     * Runs the given actions inside a transaction.
     *
     * @param actions operation within the transaction.
     */
    @Transaction
    fun runInTransaction(actions: PollsDao.() -> Unit) {
        // Runs against this DAO as receiver; the transaction is provided by Room through the
        // annotation, and an exception rolls back every step.
        actions()
    }
}
