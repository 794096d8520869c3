/*
 * Declares local storage for questions, likes and per-session question counts, addressed by event,
 * local id or server id. Most calls return Rx types for composing into sync chains. saveCount and
 * getCount are plain blocking calls, so callers wrap them, as QuestionCountSync does with
 * Completable.fromAction inside a transaction.
 */
package com.allenex.syrefen.questions.sync

import com.allenex.syrefen.questions.data.QuestionLike2
import com.allenex.syrefen.questions.data.Question2
import com.allenex.syrefen.questions.data.QuestionsCount2
import io.reactivex.Completable
import io.reactivex.Maybe
import io.reactivex.Single

interface QuestionDao {

    fun insertQuestion(question: Question2): Completable

    fun updateQuestion(question: Question2): Completable

    fun updateQuestions(questions: List<Question2>): Completable

    fun getUnsyncedQuestions(eventId: Long): Single<List<Question2>>

    fun getQuestions(eventId: Long): Single<List<Question2>>

    /**
     * Completes empty when no stored question has this server id; QuestionSync then falls back to
     * the incoming entity.
     */
    fun getQuestionByServerId(serverId: String): Maybe<Question2>

    fun deleteQuestionsByServerIds(serverIds: List<String>): Completable

    fun deleteQuestionByServerId(serverId: String): Completable

    fun deleteQuestion(eventId: Long, serverId: String?): Completable

    fun insertLike(like: QuestionLike2): Completable

    fun updateLike(like: QuestionLike2): Completable

    fun updateLikes(likes: List<QuestionLike2>): Completable

    fun getUnsyncedLikes(eventId: Long): Single<List<QuestionLike2>>

    fun getLikes(eventId: Long): Single<List<QuestionLike2>>

    /**
     * Callers may pass either the local or the server question id, and either the attendee or the
     * device, since all four are nullable.
     */
    fun hasLike(questionId: Long?, questionServerId: String?, attendeeId: Long?, deviceId: String?): Single<Boolean>

    fun deleteLikeByServerId(serverId: String): Completable

    fun deleteLike(eventId: Long, serverId: String?): Completable

    fun deleteLikesByServerIds(serverIds: List<String>): Completable

    fun saveCount(count: QuestionsCount2)

    /**
     * Returns null when no count is stored for the session, and QuestionCountSync treats that as
     * zero.
     */
    fun getCount(eventId: Long, sessionId: Long): QuestionsCount2?
}
