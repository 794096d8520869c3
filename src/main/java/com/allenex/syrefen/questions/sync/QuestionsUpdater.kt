/*
 * Runs repeated sync rounds for the questions of the current event. start() turns each valid event
 * id into a tick stream: one immediate tick, plus a timer whose rate depends on the session id
 * from sessionService. The stream is debounced, and each tick calls setIntervalMillis with the
 * event id. That method chains an upload phase and then a download phase as one Completable, doing
 * the network and database work on the IO scheduler. The syncSubscription field, guarded by the
 * instance lock, keeps at most one round running, so ticks that arrive during a round are dropped.
 */
package com.allenex.syrefen.questions.sync

import app.data.room.TransactionRunner
import com.allenex.syrefen.api.QuestionApi
import com.allenex.syrefen.auth.data.AuthTokensRepository
import com.allenex.syrefen.events.EventPreferenceStore
import com.allenex.syrefen.events.EventTextProvider
import com.allenex.syrefen.log.Logger2
import com.allenex.syrefen.services.config.Navigator
import com.allenex.syrefen.services.event.Event2
import com.allenex.syrefen.services.event.Events
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Action
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit

/**
 * Synchronizes questions with server: uploads local changes, then downloads updates.
 * Updating interval depends on current session.
 */
internal class QuestionsUpdater(accountId: String,
                                          private val eventService: Events.Manager,
                                          private val sessionService: Navigator,
                                          questionDao: QuestionDao,
                                          transactionRunner: TransactionRunner,
                                          api: QuestionApi,
                                          eventPreferenceStore: EventPreferenceStore,
                                          credentialsRepository: AuthTokensRepository,
                                          eventTextProvider: EventTextProvider) : SyncScheduler {

    /**
     * Holds only the subscription made by start(). clear() leaves the container usable, so start()
     * can be called again after stop().
     */
    private val disposables = CompositeDisposable()
    /**
     * One instance is shared by the three download-side syncers below.
     */
    private val eventMapper = QuestionPreferences(eventPreferenceStore)

    /**
     * The upload side, used by uploadQuestions, takes the account id and credentials repository.
     */
    private val questionUploader = QuestionSync2(accountId, api, questionDao, transactionRunner, credentialsRepository, eventTextProvider)
    /**
     * The download side, used by downloadQuestions, takes eventMapper instead.
     */
    private val questionDownloader = QuestionSync(api, questionDao, transactionRunner, eventMapper, eventTextProvider)

    private val attachmentUploader = QuestionLikesSync.get(accountId, api, questionDao, transactionRunner, credentialsRepository, eventTextProvider)
    private val questionSyncer = LikeSynchronizer(api, questionDao, transactionRunner, eventMapper, eventTextProvider)

    private val downloadAndSync = QuestionCountSync(accountId, api, questionDao, transactionRunner, eventMapper, eventTextProvider)

    /**
     * Set when a round is subscribed and reset to null when it ends, always under this object's
     * lock. A non-null value means a round is in progress.
     */
    private var syncSubscription: Disposable? = null

    override fun start() {
        // switchMap drops the previous event's tick stream whenever a new event arrives, so only
        // one event is synced at a time.
        disposables.add(eventService.event()
                .map(EventIdMapper())
                .switchMap {
                    // An id of -1 means no current event, so no ticks are produced until another
                    // event is emitted.
                    if (it == -1.toLong()) {
                        Logger2.debug(TAG, "QuestionsUpdater is turned off: no current event")

                        Observable.empty<Long>()
                    } else {
                        Logger2.debug(TAG, "QuestionsUpdater is turned on")

                        // debounce waits for one quiet second, so near-simultaneous ticks collapse
                        // into one. With an open session, the immediate tick and the timer's tick
                        // at 0 s yield a single sync about 1 s later. Timer values are tick
                        // counts, so map replaces them with the event id.
                        Observable.merge(
                                Observable.just(it),
                                sessionService.currentEventId()
                                        .switchMap(SessionTimer())
                        ).debounce(1, TimeUnit.SECONDS)
                                .map(ConstantIdMapper<Long>(it))
                    }
                }
                .subscribe(::setIntervalMillis))
    }

    /**
     * This ends the tick stream only; a round already subscribed is not part of disposables.
     */
    override fun stop() {
        disposables.clear()
    }

    // The check below and the subscribe that sets syncSubscription hold one lock, so two callers
    // can't both find no sync and start one each (the same questions were then sent twice).
    @Synchronized
    override fun setIntervalMillis(eventId: Long) {
        // This re-enters the same monitor taken by @Synchronized.
        synchronized(this) {
            if (syncSubscription != null) {
                Logger2.debug(TAG, "Ignore sync questions as it is already executing")

                return
            }
        }

        // concatArray starts the download only after the upload completes, so a failed upload
        // skips the download for that round.
        Completable.concatArray(uploadQuestions(eventId), downloadQuestions(eventId))
                .doOnSubscribe(Consumer {
                    // Inside these lambdas, this is the QuestionsUpdater, so they use the same
                    // lock as the check above.
                    synchronized(this) {
                        Logger2.debug(TAG, "Sync questions started")

                        syncSubscription = it
                    }
                })
                .doFinally(Action {
                    // doFinally runs on completion, error or disposal, so the next tick can always
                    // start a new round.
                    synchronized(this) {
                        syncSubscription = null
                    }
                })
                .doOnComplete(SyncCompleted())
                .doOnError(SyncFailed())
                // A failed round is logged above and tried again on the next tick.
                .onErrorComplete()
                .subscribe()
    }

    /**
     * Questions are sent before likes.
     */
    private fun uploadQuestions(eventId: Long) = Completable.concatArray(
            questionUploader.syncQuestions(eventId),
            attachmentUploader.syncLikes(eventId)
    )
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe(UploadStarted())
            .doOnComplete(UploadCompleted())
            .doOnError(UploadFailed())

    /**
     * Counts are fetched first, then questions, then likes.
     */
    private fun downloadQuestions(eventId: Long) = Completable.concatArray(
            downloadAndSync.syncCounts(eventId),
            questionDownloader.syncQuestions(eventId),
            questionSyncer.syncLikes(eventId)
    )
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe(DownloadStarted())
            .doOnComplete(DownloadCompleted())
            .doOnError(DownloadFailed())

    /**
     * This and the following small classes only log the stages of a round under TAG.
     */
    private class SyncCompleted : Action {

        override fun run() {
            Logger2.debug(TAG, "Sync questions completed")
        }
    }

    private class SyncFailed : Consumer<Throwable> {

        override fun accept(e: Throwable) {
            Logger2.debug(TAG, "Sync questions failed", e)
        }
    }

    private class UploadStarted : Consumer<Disposable> {

        override fun accept(upload: Disposable) {
            Logger2.debug(TAG, "Upload questions started")
        }
    }

    private class UploadCompleted : Action {

        override fun run() {
            Logger2.debug(TAG, "Upload questions completed")
        }
    }

    private class UploadFailed : Consumer<Throwable> {

        override fun accept(upload: Throwable) {
            Logger2.debug(TAG, "Upload questions failed", upload)
        }
    }

    private class DownloadStarted : Consumer<Disposable> {

        override fun accept(upload: Disposable) {
            Logger2.debug(TAG, "Download questions started")
        }
    }

    private class DownloadCompleted : Action {

        override fun run() {
            Logger2.debug(TAG, "Download questions completed")
        }
    }

    private class DownloadFailed : Consumer<Throwable> {

        override fun accept(upload: Throwable) {
            Logger2.debug(TAG, "Download questions failed", upload)
        }
    }

    /**
     * Extracts the id that start() checks against -1.
     */
    private class EventIdMapper : Function<Event2, Long> {

        override fun apply(event: Event2) = event.id
    }

    /**
     * Returns the stored id whatever the input is.
     */
    private class ConstantIdMapper<T>(private val id: T) : Function<Any, T> {

        override fun apply(it: Any) = id
    }

    /**
     * A session id of -1 gives a timer whose first tick comes after 5 minutes and then every 5
     * minutes. Any other id ticks at once and then every 30 seconds. switchMap in start() restarts
     * the timer each time the session id changes.
     */
    private class SessionTimer : Function<Long, ObservableSource<out Long>> {

        override fun apply(session: Long): ObservableSource<out Long> = when (session) {
            -1.toLong() -> Observable.interval(5, TimeUnit.MINUTES)
                    .doOnNext(TimerSync())
            else -> Observable.interval(0, 30, TimeUnit.SECONDS)
                    .doOnNext(SessionSync())
        }

        internal class TimerSync : Consumer<Long> {

            override fun accept(t: Long) {
                Logger2.debug(TAG, "Sync questions by 5 minutes timer")
            }
        }

        internal class SessionSync : Consumer<Long> {

            override fun accept(t: Long) {
                Logger2.debug(TAG, "Sync questions in opened session")
            }
        }
    }

    companion object API {

        /**
         * Tag used by every log call in this class.
         */
        private const val TAG = "QuestionsUpdater"
    }

}
