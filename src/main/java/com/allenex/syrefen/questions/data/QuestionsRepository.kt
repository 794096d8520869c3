package com.allenex.syrefen.questions.data

import io.reactivex.Completable
import io.reactivex.Maybe
import io.reactivex.Observable
import io.reactivex.Single
import java.util.Date

/**
 * Same operations as QuestionsDao, typed with RxJava so callers choose their schedulers.
 */
interface QuestionsRepository {
    fun saveQuestion(question: Question2): Completable

    fun saveLike(like: QuestionLike2): Completable

    fun saveCount(count: QuestionsCount2): Completable

    fun deleteQuestion(localId: Long): Completable

    fun countQuestions(eventId: Long, sessionId: Long): Observable<Int>

    /**
     * @param attendeeId - if passed only questions liked by this attendee
     * will have likeId non-null.
     */
    fun getQuestions(eventId: Long, sessionId: Long, attendeeId: Long?, deviceId: String): Observable<List<QuestionItem>>

    /**
     * Soft delete: the row stays with deleted = 1 and drops out of likes counts.
     */
    fun deleteLike(localId: Long): Completable

    /**
     * Returns most recent modification timestamp for the given event and session.
     */
    fun getLastModified(eventId: Long, sessionId: Long): Maybe<Date>
}
