/*
 * Reads and writes event questions and likes through MobileApi, sending every since date as an ISO
 * 8601 string. The two observe methods fetch pages strictly one after another, each request
 * waiting for the previous one. The two send methods post their requests one at a time in list
 * order. They fold the replies into one response with concatenated create and delete lists.
 */
package com.allenex.syrefen.api

import com.allenex.syrefen.api.common.entities.formatIso8601
import com.allenex.syrefen.api.mobile.entities.Question
import com.allenex.syrefen.api.mobile.entities.QuestionLike
import com.allenex.syrefen.api.mobile.entities.QuestionsCount
import com.allenex.syrefen.api.mobile.entities.operations.QuestionsLikesRequest
import com.allenex.syrefen.api.mobile.entities.operations.QuestionsLikesResponse
import com.allenex.syrefen.api.mobile.entities.operations.QuestionsRequest
import com.allenex.syrefen.api.mobile.entities.operations.QuestionsResponse
import com.allenex.syrefen.api.network.MobileApi
import io.reactivex.Flowable
import io.reactivex.Observable
import io.reactivex.Single
import java.util.Date

internal class QuestionRepositoryImpl(private val mobileApi: MobileApi) : QuestionApi {

    // Loads pages of PORTION items one after another until an empty page arrives
    override fun observeQuestions(token: String, eventId: Long, since: Date, withDeleted: Boolean): Observable<List<Question>> =
        Flowable.range(0, Int.MAX_VALUE - 1)
            .concatMapSingle {
                // The offset is the page index times PORTION, computed as a Long: page 0 asks for
                // offset 0 and page 2 for offset 2000. since is reformatted for each page but
                // never changes, and an error on any page fails the whole stream.
                mobileApi.getQuestions(token, formatIso8601(since, true, false), PORTION, it * PORTION, withDeleted)
            }
            .takeWhile { it.isNotEmpty() }.toObservable()

    override fun sendQuestions(token: String, requests: List<QuestionsRequest>): Single<QuestionsResponse> {
        // Returned when requests is empty, because reduce over no items completes without a value.
        val empty = QuestionsResponse(emptyList(), emptyList())

        // concatMapSingle posts one request at a time in list order, and a failure stops the
        // remaining posts and fails the Single. Responses with create lists [a] and [b] merge into
        // [a, b].
        return Observable.fromIterable(requests)
            .concatMapSingle { mobileApi.postQuestions(token, it) }
            .reduce { firstPart, secondPart -> QuestionsResponse(firstPart.create + secondPart.create, firstPart.delete + secondPart.delete) }
            .toSingle(empty)
    }

    override fun sendQuestionLikes(token: String, requests: List<QuestionsLikesRequest>): Single<QuestionsLikesResponse> {
        val empty = QuestionsLikesResponse(emptyList(), emptyList())

        return Observable.fromIterable(requests)
            .concatMapSingle { mobileApi.postQuestionLikes(token, it) }
            .reduce { firstPart, secondPart -> QuestionsLikesResponse(firstPart.create + secondPart.create, firstPart.delete + secondPart.delete) }
            .toSingle(empty)
    }

    override fun getQuestionsCount(eventToken: String, applicationId: String, since: Date, withDeleted: Boolean): Single<QuestionsCount> {
        return mobileApi.getQuestionsCount(eventToken, applicationId, formatIso8601(since, true, false), withDeleted)
            .map { it }
    }

    // Loads pages of PORTION items one after another until an empty page arrives
    override fun observeQuestionLikes(token: String, eventId: Long, since: Date, withDeleted: Boolean): Observable<List<QuestionLike>> {
        return Flowable.range(0, Int.MAX_VALUE - 1)
            .concatMapSingle {
                mobileApi.getQuestionLikes(token, formatIso8601(since, true, false), PORTION, it * PORTION, withDeleted)
            }
            .takeWhile { it.isNotEmpty() }.toObservable()
    }

    private companion object {
        /**
         * Serves as both the page size and the offset step for both paged queries.
         */
        private const val PORTION = 1000L
    }
}
