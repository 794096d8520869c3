/*
 * Pulls one event's like changes from the server since the stored sync time and mirrors them into
 * the local database. The stored time is read first, then each text from the provider drives one
 * fetch. Its dao operations go to the transaction runner, and the newest update time is saved only
 * after they complete.
 */
package com.allenex.syrefen.questions.sync

import com.allenex.syrefen.api.QuestionApi
import com.allenex.syrefen.events.EventTextProvider
import app.data.room.TransactionRunner
import io.reactivex.Completable
import io.reactivex.Single
import java.util.ArrayList
import java.util.Date

class LikeSynchronizer(private val api: QuestionApi,
                       private val dao: QuestionDao,
                       private val transactionHandler: TransactionRunner,
                       private val preferences: QuestionPreferences,
                       private val eventTokens: EventTextProvider) {

    /**
     * Reading the preference inside fromCallable defers it until the returned Completable is
     * subscribed.
     */
    fun syncLikes(eventId: Long) =
            Single.fromCallable { preferences.getLikesLastSyncTime(eventId) }
                    .flatMapCompletable { lastUpdatedDate ->
                        eventTokens.observeText(eventId)
                                .flatMapCompletable { token ->
                                    var lastDate = lastUpdatedDate

                                    // The flag is true only when the stored time lies after the
                                    // epoch, so a stored Date(0) sends false.
                                    api.observeQuestionLikes(token, eventId, lastUpdatedDate, lastUpdatedDate.time > 0)
                                            .flatMapCompletable { likes ->
                                                val operations = ArrayList<Completable>()

                                                likes.forEach { like ->
                                                    val id = like.id

                                                    // Likes without an id add no operation and never
                                                    // move lastDate.
                                                    if (id != null) {
                                                        val operation = if (like.deleted) dao.deleteLikeByServerId(id)
                                                        else dao.hasLike(null, questionServerId = like.questionId, attendeeId = like.attendeeId, deviceId = like.deviceId)
                                                                .filter(TrueFilter)
                                                                .flatMap(LikeToEntityMapper(like))
                                                                .flatMapCompletable { dao.insertLike(it) }

                                                        operations.add(operation)

                                                        // A missing update time counts as the epoch and
                                                        // never advances lastDate; stored 09:00 with likes
                                                        // at 10:00, null and 08:00 ends at 10:00.
                                                        val updatedAt = like.updatedAt ?: Date(0)

                                                        if (lastDate < updatedAt) {
                                                            lastDate = updatedAt
                                                        }
                                                    }
                                                }

                                                // The dao operations are only built above and are
                                                // handed over together here in list order.
                                                transactionHandler.runOperations(operations)
                                            }
                                            .doOnComplete { preferences.setLikesLastSyncTime(eventId, lastDate) }
                                }
                    }
}
