/*
 * Pushes pending question creations and deletions for one event to the server and writes the
 * results back to the local question store. syncQuestions loads two question lists and tags each
 * question with its author's token through attachAuthTokens. It stops without a network call when
 * both lists are empty. Otherwise it builds a SyncPlan of create and delete requests, batched by
 * splitIntoRequests, sends them with a token taken from eventStream, and turns each result into
 * store operations run through remoteStore. Results are matched to requests by position in the
 * plan's lists, so response order must follow request order.
 */
package com.allenex.syrefen.questions.sync

import com.allenex.syrefen.api.QuestionApi
import com.allenex.syrefen.api.exception.isUnauthorized
import com.allenex.syrefen.api.mobile.entities.operations.QuestionRequestCreate
import com.allenex.syrefen.api.mobile.entities.operations.QuestionRequestDelete
import com.allenex.syrefen.api.mobile.entities.operations.QuestionResponseCreate
import com.allenex.syrefen.api.mobile.entities.operations.QuestionResponseDelete
import com.allenex.syrefen.api.mobile.entities.operations.QuestionsResponse
import com.allenex.syrefen.api.mobile.entities.operations.QuestionsRequest
import com.allenex.syrefen.auth.data.AuthTokensRepository
import com.allenex.syrefen.events.EventTextProvider
import com.allenex.syrefen.questions.data.Question2
import app.data.room.TransactionRunner
import io.reactivex.Completable
import io.reactivex.Single

class QuestionSync2(
    private val accountId: String,
    private val questionsApi: QuestionApi,
    private val questionStore: QuestionDao,
    private val remoteStore: TransactionRunner,
    private val authStore: AuthTokensRepository,
    private val eventStream: EventTextProvider
) {
    /**
     * Holds a question together with its author's token; the token is null when the question has
     * no attendee or no credentials could be loaded.
     */
    internal data class QuestionData(
        val question: Question2,
        val authToken: String?
    )

    /**
     * Unsynced questions become the creations and the list from getQuestions becomes the
     * deletions. When both are empty, the filter turns the chain into an empty Maybe, and the
     * Completable finishes with nothing sent or written.
     */
    fun syncQuestions(eventId: Long): Completable =
        Single.zip(
            attachAuthTokens(questionStore.getUnsyncedQuestions(eventId), eventId),
            attachAuthTokens(questionStore.getQuestions(eventId), eventId),
            ChangesZipper
        )
            .filter(HasChangesPredicate)
            .map { (creates, deletes) ->
                val createRequests = mutableListOf<QuestionRequestCreate>()

                /**
                 * The map is keyed by request, so if two requests compare equal, the later
                 * question replaces the earlier one in the map while both requests stay in
                 * createRequests.
                 */
                val createRequestsMap = creates.associateTo(mutableMapOf()) {
                    it.question.asCreateRequest(accountId, it.authToken)
                        .let { request ->
                            createRequests += request
                            request to it.question
                        }
                }

                val deleteRequests = mutableListOf<QuestionRequestDelete>()

                /**
                 * A question whose asDeleteRequest returns null is left out of both deleteRequests
                 * and deleteRequestsMap, so it is neither sent nor touched afterwards.
                 */
                val deleteRequestsMap = deletes.mapNotNull {
                    it.question.asDeleteRequest(accountId, it.authToken)?.let { request ->
                        deleteRequests += request
                        request to it.question
                    }
                }.toMap(mutableMapOf<QuestionRequestDelete, Question2>())

                /**
                 * The request lists keep the order in which they were built; the response handling
                 * below relies on that order to pair results by index.
                 */
                SyncPlan(
                    creations = createRequests,
                    deletions = deleteRequests,
                    creationsMap = createRequestsMap,
                    deletionsMap = deleteRequestsMap,
                    requests = splitIntoRequests(createRequests, deleteRequests)
                )
            }
            .flatMapCompletable { data ->
                eventStream.observeText(eventId).flatMapCompletable { token ->
                    questionsApi
                        .sendQuestions(token, data.requests)
                        .onErrorResumeNext { throwable: Throwable ->
                            when {
                                // On an unauthorized error, every question in the plan is written
                                // back unchanged, and the deletion questions with a server id are
                                // removed by that id. The original error is then raised again, so
                                // the Completable still fails.
                                throwable.isUnauthorized() -> {
                                    val questionsList = data.creationsMap.values + data.deletionsMap.values

                                    val operations = listOf(
                                        questionStore.updateQuestions(questionsList),
                                        questionStore.deleteQuestionsByServerIds(
                                            data.deletionsMap.values.mapNotNull(Question2::serverId)
                                        )
                                    )

                                    remoteStore.runOperations(operations)
                                        .andThen(Single.error<QuestionsResponse>(throwable))
                                }

                                else -> {
                                    // Any other error is passed on as it is, and no local changes
                                    // are made.
                                    Single.error<QuestionsResponse>(throwable)
                                }
                            }
                        }
                        .flatMapCompletable { response ->
                            val operations = mutableListOf<Completable>()

                            // The create result at a given index is paired with the create request
                            // at the same index in data.creations, and the map then gives the
                            // local question.
                            response.create.forEachIndexed { index, responseData ->
                                val request = data.creations[index]

                                data.creationsMap[request]?.also { localQuestion ->
                                    when (responseData.status) {
                                        QuestionResponseCreate.Status.SUCCESS -> {
                                            val serverCreatedAt = responseData.createdAt
                                            val questionServerId = responseData.id

                                            // A successful create without a server timestamp leads
                                            // to no store operation, so that question is left as
                                            // it was.
                                            if (serverCreatedAt != null) {
                                                // The copy takes the server's id, and the server
                                                // time is used for both createdAt and moderatedAt.
                                                // Inserting the copy and then deleting the local row
                                                // by its id and the server id swaps the local record
                                                // for the server one. onErrorComplete stops a
                                                // failure here from aborting the other operations.
                                                localQuestion.copy(
                                                    serverId = questionServerId,
                                                    createdAt = serverCreatedAt,
                                                    moderatedAt = serverCreatedAt,
                                                    synced = true,
                                                    accepted = true
                                                )
                                                    .let { updatedQuestion ->
                                                        operations += questionStore.insertQuestion(updatedQuestion)
                                                            .andThen(
                                                                questionStore.deleteQuestion(
                                                                    localQuestion.id,
                                                                    questionServerId
                                                                )
                                                            )
                                                            .onErrorComplete()
                                                    }
                                            }
                                        }

                                        else -> {
                                            // A failed create writes the local question back
                                            // unchanged, so it stays pending for a later pass.
                                            operations += questionStore.updateQuestion(localQuestion)
                                        }
                                    }
                                }
                            }

                            response.delete.forEachIndexed { index, responseData ->
                                val request = data.deletions[index]

                                data.deletionsMap[request]?.also { localQuestion ->
                                    when (responseData.status) {
                                        QuestionResponseDelete.Status.SUCCESS -> {
                                            // A successful delete first writes the local question
                                            // unchanged and only then removes the row by server
                                            // id. A failed delete adds no operation.
                                            var operation = questionStore.updateQuestion(localQuestion)

                                            // A null id in the response skips the removal by server
                                            // id and only the update runs.
                                            operation = operation.andThen(
                                                responseData.id
                                                    ?.let { questionStore.deleteQuestionByServerId(it) }
                                                    ?: Completable.complete()
                                            )

                                            operations += operation
                                        }

                                        else -> {
                                        }
                                    }
                                }
                            }

                            // All collected operations are handed to runOperations together. If no
                            // result matched a request, the list is empty.
                            remoteStore.runOperations(operations)
                        }
                }
            }

    /**
     * Attaches the auth token of each question's author, or null when it can't be obtained.
     */
    private fun attachAuthTokens(questions: Single<List<Question2>>, eventId: Long) =
        questions
            .flatMapObservable(QuestionFlattener)
            .flatMapSingle { question ->
                when (val profileId = question.attendeeId) {
                    // A question with no attendee is passed on without a token, and no credentials
                    // are looked up.
                    null -> {
                        Single.just(QuestionData(question, null))
                    }

                    else -> {
                        // An author with no stored credentials, or a failed lookup, also gives a
                        // null token, so one question can't fail the whole list. Because
                        // flatMapSingle merges results as they finish, the collected list may not
                        // keep the input order.
                        authStore.getProfileCredentials(eventId, profileId)
                            .map(CredentialsMapper2(question))
                            .toSingle(QuestionData(question, null))
                            .onErrorReturnItem(QuestionData(question, null))
                    }
                }
            }
            .toList()

    /**
     * Create request batches of at most 100 operations each.
     */
    private fun splitIntoRequests(
        creates: List<QuestionRequestCreate>,
        deletes: List<QuestionRequestDelete>
    ) =
        (creates.size + deletes.size)
            .let {
                // For example, 60 creates and 40 deletes make 100 operations, which still fit in
                // one request.
                if (it <= 100) {
                    listOf(QuestionsRequest(creates, deletes))
                } else {
                    (creates + deletes)
                        .chunked(100)
                        .map {
                            // Creates are placed before deletes and then cut into groups of 100.
                            // For example, 150 creates and 30 deletes give one request with 100
                            // creates and a second with 50 creates and 30 deletes.
                            QuestionsRequest(
                                create = it.mapNotNull { it as? QuestionRequestCreate },
                                delete = it.mapNotNull { it as? QuestionRequestDelete }
                            )
                        }
                }
            }

    /**
     * The lists give the order for matching results by index, and the maps lead from a request
     * back to its local question.
     */
    private class SyncPlan(
        val creations: List<QuestionRequestCreate>,
        val deletions: List<QuestionRequestDelete>,
        val creationsMap: MutableMap<QuestionRequestCreate, Question2>,
        val deletionsMap: MutableMap<QuestionRequestDelete, Question2>,
        val requests: List<QuestionsRequest>
    )
}
