/*
 * Declares question traffic, and every call carries a token. Questions and likes are sent in
 * batches that each return a response object. Questions and likes are read as Observables, which
 * may emit more than one list, while the question count arrives once as a Single. The read calls
 * also take a Date and a force flag.
 */
package com.allenex.syrefen.api

import com.allenex.syrefen.api.mobile.entities.Question
import com.allenex.syrefen.api.mobile.entities.QuestionLike
import com.allenex.syrefen.api.mobile.entities.QuestionsCount
import com.allenex.syrefen.api.mobile.entities.operations.QuestionsLikesRequest
import com.allenex.syrefen.api.mobile.entities.operations.QuestionsLikesResponse
import com.allenex.syrefen.api.mobile.entities.operations.QuestionsRequest
import com.allenex.syrefen.api.mobile.entities.operations.QuestionsResponse
import io.reactivex.Observable
import io.reactivex.Single
import java.util.Date

interface QuestionApi {
  fun sendQuestions(token: String, questions: List<QuestionsRequest>): Single<QuestionsResponse>

  /**
   * tag is a Long here, while EventApi passes tags as String.
   */
  fun observeQuestions(token: String, tag: Long, date: Date, force: Boolean): Observable<List<Question>>

  fun getQuestionsCount(token: String, speakerId: String, time: Date, force: Boolean): Single<QuestionsCount>

  fun observeQuestionLikes(token: String, userId: Long, date: Date, force: Boolean): Observable<List<QuestionLike>>

  fun sendQuestionLikes(token: String, likes: List<QuestionsLikesRequest>): Single<QuestionsLikesResponse>
}
