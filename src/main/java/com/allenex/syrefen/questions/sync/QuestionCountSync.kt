/*
 * Fetches per-session question counts for an event from the API and adds them to the counts stored
 * locally. The last count-sync time is read from preferences, and the event's token is then
 * observed. Each token emission triggers one API request made with that time. The per-session
 * writes run as one batch through the transaction runner, and the stored time advances only after
 * that batch completes.
 */
package com.allenex.syrefen.questions.sync

import app.data.room.TransactionRunner
import com.allenex.syrefen.api.QuestionApi
import com.allenex.syrefen.events.EventTextProvider
import io.reactivex.Completable
import io.reactivex.Single

class QuestionCountSync(private val deviceId: String,
                        private val api: QuestionApi,
                        private val dao: QuestionDao,
                        private val transactionHandler: TransactionRunner,
                        private val preferences: QuestionPreferences,
                        private val eventTokens: EventTextProvider) {

    fun syncCounts(eventId: Long): Completable {
        // fromCallable defers the preference read until subscription, so every subscription reads
        // the current sync time.
        return Single.fromCallable { preferences.getCountLastSyncTime(eventId) }
            .flatMapCompletable { lastUpdateDate ->
                eventTokens.observeText(eventId)
                    .flatMapCompletable { token ->
                        api.getQuestionsCount(token, deviceId, lastUpdateDate, lastUpdateDate.time > 0L)
                            .flatMapCompletable {
                                // A missing response date, or one not later than the stored time,
                                // ends this emission without writing anything or moving the sync
                                // time.
                                val date = it.date?.takeIf { it > lastUpdateDate } ?:
                                    return@flatMapCompletable Completable.complete()

                                val operations = it.toDbEntities(eventId).map {
                                    Completable.fromAction {
                                        // Incoming counts are deltas added to the stored value,
                                        // and a missing row counts as zero; for example, stored 3
                                        // plus incoming 2 saves 5, which is why the date gate
                                        // above keeps one response from being applied twice.
                                        val previousCount = dao.getCount(it.eventId, it.sessionId)?.count ?: 0L

                                        dao.saveCount(it.copy(count = it.count + previousCount))
                                    }
                                }

                                // The sync time is stored only after every write succeeds, so a
                                // failed batch is requested again from the old time.
                                transactionHandler.runOperations(operations)
                                    .doOnComplete { preferences.setCountLastSyncTime(eventId, date) }
                            }
                    }
            }
    }
}
