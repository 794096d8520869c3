/*
 * Pulls changed questions for an event from the API since the last stored sync time and applies
 * them to local storage in one transaction. Each question whose server id is present becomes
 * either a delete or an insert. The latest updatedAt seen is tracked while the operations are
 * built, and it is stored as the new sync time once the transaction completes. A new API request
 * and transaction happen for each token emitted for the event.
 */
package com.allenex.syrefen.questions.sync

import app.data.room.TransactionRunner
import com.allenex.syrefen.api.QuestionApi
import com.allenex.syrefen.events.EventTextProvider
import io.reactivex.Completable
import io.reactivex.Single
import java.util.Date

class QuestionSync(private val api: QuestionApi,
                   private val dao: QuestionDao,
                   private val transactionHandler: TransactionRunner,
                   private val preferences: QuestionPreferences,
                   private val eventTokens: EventTextProvider) {

    /**
     * The local lastUpdated is set up again for each token emission, so concurrent emissions do
     * not share it.
     */
    fun syncQuestions(eventId: Long): Completable {
        return Single.fromCallable { preferences.getQuestionsLastSyncTime(eventId) }
                .flatMapCompletable { lastUpdatedDate ->
                    eventTokens.observeText(eventId)
                            .flatMapCompletable { token ->
                                var lastUpdated = lastUpdatedDate

                                // The last argument is false on a first sync (time 0), so the
                                // request differs from an incremental one.
                                api.observeQuestions(token, eventId, lastUpdatedDate, lastUpdatedDate.time > 0L)
                                        .flatMapCompletable { questions ->
                                            transactionHandler.runOperations(questions.mapNotNull { question ->
                                                question.id?.let { serverId ->
                                                    val operation = if (question.deleted) {
                                                        // A question deleted on the server is removed by
                                                        // server id alone, whatever its other fields
                                                        // contain.
                                                        dao.deleteQuestionByServerId(serverId)
                                                    } else {
                                                        // A question that fails mapping gives no operation
                                                        // and is skipped, but its updatedAt still advances
                                                        // the sync time below, so it is not fetched again.
                                                        question.toDbEntity()?.let { entity ->
                                                            entity.serverId?.let {
                                                                // Reuse the local id of an already stored question
                                                                dao.getQuestionByServerId(it)
                                                                        .defaultIfEmpty(entity)
                                                                        .flatMapCompletable { local ->
                                                                            dao.insertQuestion(entity.copy(id = local.id))
                                                                        }
                                                            } ?: run {
                                                                dao.insertQuestion(entity)
                                                            }
                                                        }
                                                    }

                                                    // A missing updatedAt counts as the epoch and never
                                                    // moves the sync time forward.
                                                    val lastUpdate = question.updatedAt ?: Date(0L)

                                                    // The time advances while the list is built, before
                                                    // any write runs; for example, with a stored time of
                                                    // 10:00 and questions updated at 10:05 and 10:02,
                                                    // the time saved after the commit is 10:05.
                                                    if (lastUpdated < lastUpdate) {
                                                        lastUpdated = lastUpdate
                                                    }

                                                    operation
                                                }
                                            })
                                        }
                                        .doOnComplete { preferences.setQuestionsLastSyncTime(eventId, lastUpdated) }
                            }
                }
    }
}
