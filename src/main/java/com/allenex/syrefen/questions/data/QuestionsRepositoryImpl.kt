/*
 * Implements QuestionsRepository by passing each call unchanged to the Room DAO, so every result
 * and stream comes from its generated queries.
 */
package com.allenex.syrefen.questions.data

import io.reactivex.Completable
import io.reactivex.Maybe
import io.reactivex.Observable
import io.reactivex.Single
import java.util.Date

class QuestionsRepositoryImpl(private val dao: QuestionsDao) : QuestionsRepository {

    override fun getQuestions(eventId: Long, sessionId: Long, attendeeId: Long?, deviceId: String): Observable<List<QuestionItem>> {
        return dao.getQuestions(eventId, sessionId, attendeeId, deviceId)
    }

    override fun getLastModified(eventId: Long, sessionId: Long): Maybe<Date> = dao.getLastModified(eventId, sessionId)

    override fun deleteQuestion(localId: Long): Completable = dao.deleteQuestion(localId)

    /**
     * Only flags the like row as deleted, so it stays stored but no longer counts in getQuestions.
     */
    override fun deleteLike(localId: Long): Completable = dao.deleteLike(localId)

    /**
     * With REPLACE, an existing local id overwrites that row, while id 0 lets Room generate a new
     * one.
     */
    override fun saveQuestion(question: Question2): Completable = dao.saveQuestion(question)

    override fun saveLike(like: QuestionLike2): Completable = dao.saveLike(like)

    override fun countQuestions(eventId: Long, sessionId: Long): Observable<Int> = dao.countQuestions(eventId, sessionId)

    override fun saveCount(count: QuestionsCount2): Completable = dao.saveCount(count)
}
