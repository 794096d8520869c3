/*
 * Sends locally pending question like creations and deletions for an event to the server, then
 * updates the local store from the per-item results. syncLikes reads both like lists from the
 * store and tags each like with its attendee's token through attachCredentials. It then builds
 * create and delete requests, with maps back to the stored likes, and splits them into batches of
 * at most MAX_BATCH_SIZE. For each value that tokenSource emits, the whole batch list is sent in
 * one call. An unauthorized error first writes store changes in a transaction and is then
 * rethrown; on success, each response entry is matched to its request by index and the resulting
 * store operations run together through batchRunner.
 */
package com.allenex.syrefen.questions.sync

import app.data.room.TransactionRunner
import com.allenex.syrefen.api.QuestionApi
import com.allenex.syrefen.api.exception.isUnauthorized
import com.allenex.syrefen.api.mobile.entities.operations.QuestionLikeRequestCreate
import com.allenex.syrefen.api.mobile.entities.operations.QuestionLikeRequestDelete
import com.allenex.syrefen.api.mobile.entities.operations.QuestionLikeResponseCreate
import com.allenex.syrefen.api.mobile.entities.operations.QuestionLikeResponseDelete
import com.allenex.syrefen.api.mobile.entities.operations.QuestionsLikesRequest
import com.allenex.syrefen.api.mobile.entities.operations.QuestionsLikesResponse
import com.allenex.syrefen.auth.data.AuthTokensRepository
import com.allenex.syrefen.events.EventTextProvider
import com.allenex.syrefen.questions.data.QuestionLike2
import io.reactivex.Completable
import io.reactivex.Maybe
import io.reactivex.Observable
import io.reactivex.Single

/**
 * Syncs pending question like creations and deletions with the server
 */
internal class QuestionLikesSync private constructor(
    private val userId: String,
    private val api: QuestionApi,
    private val store: QuestionDao,
    private val batchRunner: TransactionRunner,
    private val authData: AuthTokensRepository,
    private val tokenSource: EventTextProvider
) {
    /**
     * The token is null when the attendee id is null or no profile credentials were found for that
     * attendee.
     */
    internal data class QuestionLikeData(val question: QuestionLike2, val authToken: String?)

    /**
     * The list from getLikes is treated as creations and the one from getUnsyncedLikes as
     * deletions; because they are zipped, a failure in either query fails the whole sync.
     */
    fun syncLikes(eventId: Long): Completable =
        Single.zip(store.getLikes(eventId).attachCredentials(eventId), store.getUnsyncedLikes(eventId).attachCredentials(eventId),
            LikeListsZipper)
            .filter(PendingLikesFilter)
            .map { (created, deleted) ->
                val creationsMap = mutableMapOf<QuestionLikeRequestCreate, QuestionLike2>()

                /**
                 * A like whose asCreateRequest returns null is dropped here and never reaches the
                 * server or the map; each kept request maps back to its stored like for result
                 * handling.
                 */
                val creations = created.mapNotNull { qLike ->
                    qLike.question.asCreateRequest(userId, qLike.authToken)?.also {
                        creationsMap.put(it, qLike.question)
                    }
                }

                /**
                 * Same scheme for deletions; these mapped likes are later passed to updateLike and
                 * deleteLikeByServerId.
                 */
                val deletionsMap = mutableMapOf<QuestionLikeRequestDelete, QuestionLike2>()

                val deletions = deleted.mapNotNull { qLike ->
                    qLike.question.asDeleteRequest(userId, qLike.authToken)?.also {
                        deletionsMap.put(it, qLike.question)
                    }
                }

                /**
                 * The full request lists are kept next to the batches because response entries are
                 * matched by index into creations and deletions.
                 */
                PendingLikes(creations, deletions, creationsMap, deletionsMap, creations.splitIntoBatches(deletions))
            }
            .filter { data -> hasPendingRequests(data) }
            .flatMapCompletable { data ->
                tokenSource.observeText(eventId).flatMapCompletable { token ->
                    api.sendQuestionLikes(token, data.requests).onErrorResumeNext { throwable: Throwable ->
                        if (throwable.isUnauthorized()) {
                            // On an unauthorized error, every like that had a request is written
                            // back through updateLikes, and deletion likes with a serverId are
                            // removed by server id, in one transaction. The original error is
                            // re-emitted afterwards, so the sync still fails.
                            batchRunner.runOperations(listOf(
                                store.updateLikes(data.creationsMap.values + data.deletionsMap.values),
                                store.deleteLikesByServerIds(data.deletionsMap.values.mapNotNull { it.serverId })
                            )).andThen(Single.error<QuestionsLikesResponse>(throwable))
                        } else {
                            // Any other error is passed through without changing the store.
                            Single.error<QuestionsLikesResponse>(throwable)
                        }
                    }.flatMapCompletable { response ->
                        val operations = mutableListOf<Completable>()

                        // Entry i of response.create is taken as the answer to data.creations[i],
                        // so both lists must be in the same order.
                        response.create.forEachIndexed { index, responseCreate ->
                            val like = data.creations[index]
                            data.creationsMap[like]?.also { question ->
                                operations.add(when (responseCreate.status) {
                                    // On success, the pending local like is removed through
                                    // deleteLike with the id returned by the server.
                                    QuestionLikeResponseCreate.Status.SUCCESS -> {
                                        store.deleteLike(question.id, responseCreate.id)
                                    }
                                    else -> {
                                        // A DUPLICATE rejection gets the same deleteLike call as a
                                        // success; any other failed status calls updateLike on the
                                        // like instead.
                                        if (responseCreate.reason == QuestionLikeResponseCreate.Reason.DUPLICATE) {
                                            store.deleteLike(question.id, responseCreate.id)
                                        } else {
                                            store.updateLike(question)
                                        }
                                    }
                                })
                            }
                        }

                        // Deletion results are matched to data.deletions by index; a failed
                        // deletion adds no operation and leaves its like as it is.
                        response.delete.forEachIndexed { index, responseDelete ->
                            val like = data.deletions[index]
                            data.deletionsMap[like]?.also { question ->
                                if (responseDelete.status == QuestionLikeResponseDelete.Status.SUCCESS) {
                                    // updateLike runs first; deleteLikeByServerId follows only
                                    // when the response carries an id, and otherwise the chain
                                    // completes after the update.
                                    operations.add(store.updateLike(question).andThen(
                                        responseDelete.id?.let { id ->
                                            store.deleteLikeByServerId(id)
                                        } ?: Completable.complete()
                                    ))
                                }
                            }
                        }

                        // The store is changed only here, after every response entry has been
                        // examined, with all collected operations handed over in one call.
                        batchRunner.runOperations(operations)
                    }
                }
            }

    /**
     * Groups likes by attendee so credentials are fetched once per attendee, then tags each like
     * with that token. A missing id or missing credentials gives null tokens, but an error from
     * getProfileCredentials fails the Single. Group order in the result follows completion order.
     */
    private fun Single<List<QuestionLike2>>.attachCredentials(eventId: Long): Single<List<QuestionLikeData>> =
        flatMap {
            // fromCallable delays the grouping until subscription.
            Single.fromCallable(LikesGroupingCallable(it))
                .flatMapObservable { groupedLikes ->
                    Observable.fromIterable(groupedLikes.entries)
                        .flatMapSingle { (attendeeId, qLikes) ->
                            Maybe.fromCallable(ConstantLongCallable(attendeeId))
                                .flatMap { id ->
                                    authData.getProfileCredentials(eventId, id)
                                }
                                .map(CredentialsMapper(qLikes))
                                .toSingle(qLikes.map { QuestionLikeData(it, null) })
                        }
                }
                .toList()
                .map(ListFlattener)
        }

    /**
     * Splits question like creation and deletion requests into batches if their total count is greater than
     * [MAX_BATCH_SIZE]
     *
     * @receiver A list of like creation requests
     * @param deletions A list of like deletion requests
     * @return A list of requests with each request's size less than or equal to [MAX_BATCH_SIZE]
     */
    private fun List<QuestionLikeRequestCreate>.splitIntoBatches(
        deletions: List<QuestionLikeRequestDelete>): List<QuestionsLikesRequest> =
        if (size + deletions.size <= MAX_BATCH_SIZE) {
            // Example: 30 creations and 40 deletions fit in one request with both lists left
            // whole.
            listOf(QuestionsLikesRequest(this, deletions))
        } else {
            // Over the limit, creations and then deletions are joined and cut into chunks; 150
            // creations and 70 deletions give 100 creations, then 50 creations plus 50 deletions,
            // then 20 deletions.
            val list = this + deletions
            list.chunked(MAX_BATCH_SIZE).map {
                // filterIsInstance splits each mixed chunk back into its create and delete parts,
                // keeping their relative order.
                QuestionsLikesRequest(it.filterIsInstance<QuestionLikeRequestCreate>(),
                    it.filterIsInstance<QuestionLikeRequestDelete>())
            }
        }

    /**
     * Checks the built requests, not the raw likes, because mapNotNull can drop every like even
     * after PendingLikesFilter has passed the pair.
     */
    private fun hasPendingRequests(data: PendingLikes): Boolean =
        data.creations.isNotEmpty() || data.deletions.isNotEmpty()

    /**
     * Holds one sync's request lists, the maps back to stored likes, and the batches that are
     * actually sent.
     */
    private class PendingLikes(val creations: List<QuestionLikeRequestCreate>,
                               val deletions: List<QuestionLikeRequestDelete>,
                               val creationsMap: Map<QuestionLikeRequestCreate, QuestionLike2>,
                               val deletionsMap: Map<QuestionLikeRequestDelete, QuestionLike2>,
                               val requests: List<QuestionsLikesRequest>)

    internal companion object {
        // Upper bound on create plus delete entries in each QuestionsLikesRequest.
        private const val MAX_BATCH_SIZE = 100

        // The constructor is private, so this is the only way to create an instance; it forwards
        // every dependency unchanged.
        internal fun get(userId: String,
                         api: QuestionApi,
                         store: QuestionDao,
                         batchRunner: TransactionRunner,
                         authData: AuthTokensRepository,
                         tokenSource: EventTextProvider): QuestionLikesSync =
            QuestionLikesSync(userId, api, store, batchRunner, authData, tokenSource)
    }
}
