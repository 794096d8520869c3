package com.allenex.syrefen.questions.data

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import io.reactivex.Completable
import io.reactivex.Maybe
import io.reactivex.Observable
import io.reactivex.Single
import java.util.Date

/**
 * Base operations with questions that same way applies for client and admin.
 */
@Dao
interface QuestionsDao {
    /**
     * REPLACE rewrites the row whose local id matches, so passing id 0 lets SQLite assign a new id
     * instead.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun saveQuestion(question: Question2): Completable

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun saveLike(like: QuestionLike2): Completable

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun saveCount(count: QuestionsCount2): Completable

    @Query("DELETE FROM questions2 WHERE id = :localId")
    fun deleteQuestion(localId: Long): Completable

    /**
     * If several count rows exist for one session, SQLite returns only the first row it finds; an
     * empty table emits nothing useful.
     */
    @Query("""SELECT count FROM question_counts
                WHERE eventId = :eventId AND sessionId = :sessionId""")
    fun countQuestions(eventId: Long, sessionId: Long): Observable<Int>

    /**
     * Get list of all questions with their likes.
     * Uses left join to get one row for each question with or without like.
     */
    @Transaction
    @Query("""SELECT questions2.*,
                    IFNULL(likes.likesCount, 0) AS likesCount,
                    question_likes2.id AS likeId
                FROM questions2
                LEFT JOIN question_likes2
                ON question_likes2.questionId = questions2.id AND :attendeeId = question_likes2.attendeeId
                    AND question_likes2.deleted = 0
                LEFT JOIN (
                    SELECT COUNT(*) AS likesCount, questionId
                    FROM question_likes2
                    WHERE deleted = 0
                    GROUP BY questionId
                ) likes
                ON likes.questionId = questions2.id
                WHERE questions2.eventId = :eventId AND
                questions2.sessionId = :sessionId
                GROUP BY questions2.id
                ORDER BY questions2.createdAt""")
    /**
     * A null attendeeId never equals any row, so likeId comes only from a like without an attendee
     * made on deviceId; likesCount is 0 for questions without live likes.
     */
    fun getQuestions(eventId: Long, sessionId: Long, attendeeId: Long?, deviceId: String): Observable<List<QuestionItem>>

    /**
     * Marks the like as deleted.
     */
    @Query("UPDATE question_likes2 SET deleted = 1 WHERE id = :localId")
    fun deleteLike(localId: Long): Completable

    /**
     * Returns most recent questions modification date of the session.
     */
    @Query("""
        SELECT
            IFNULL((SELECT updatedAt FROM questions2 WHERE eventId = :eventId AND sessionId = :sessionId
                ORDER BY updatedAt DESC LIMIT 1), 0) AS last_mod
    """)
    /**
     * With no questions, IFNULL yields 0, which the converter maps to the epoch rather than null.
     */
    fun getLastModified(eventId: Long, sessionId: Long): Maybe<Date>
}
