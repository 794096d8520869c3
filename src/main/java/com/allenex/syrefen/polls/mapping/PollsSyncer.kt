/*
 * Keeps the polls of the current event in step with the server by fetching changes since a stored
 * per-event sync time and saving them locally. start() follows event changes. For a valid event id
 * it syncs at once, then on timers that SessionSyncTimer picks from the values of
 * sessionsManager.currentEventId(), and each tick calls syncPolls with the event id. syncPolls
 * reads the last sync time, requests the polls, splits them into active and deleted, converts them
 * with toDataPoll, saves them and then stores the new updated date. syncDisposable, guarded by
 * this object's lock, is used to skip a request while another sync is running.
 */
package com.allenex.syrefen.polls.mapping

import com.allenex.syrefen.api.PollApi
import com.allenex.syrefen.api.mobile.entities.Poll
import com.allenex.syrefen.events.EventPreferenceStore
import com.allenex.syrefen.log.Logger2
import com.allenex.syrefen.polls.data.PollSession
import com.allenex.syrefen.polls.data.PollsRepository
import com.allenex.syrefen.services.config.Navigator
import com.allenex.syrefen.services.event.Event2
import com.allenex.syrefen.services.event.Events

import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Action
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function
import io.reactivex.schedulers.Schedulers

import java.util.Date
import java.util.concurrent.TimeUnit

class PollsSyncer(
    private val events: Events.Manager,
    private val sessionsManager: Navigator,
    private val pollsApi: PollApi,
    private val pollsRepository: PollsRepository,
    private val preferences: EventPreferenceStore
) : PollsSync {

    companion object;

    /**
     * Holds the monitoring subscription made by start(); clear() in stop() disposes it but keeps
     * the container usable, so start() can run again.
     */
    private val disposables = CompositeDisposable()
    /**
     * Non-null while a sync request is subscribed: doOnSubscribe sets it, and doFinally resets it
     * on success, error or dispose.
     */
    private var syncDisposable: Disposable? = null

    override fun start() {
        // Monitor current event and current session changes
        // If choosed another event, stop sync
        // If current session has been changed, stop sync old session and start sync new session
        // If application is in background stop sync
        disposables.add(
            events.event()
                .map(EventIdExtractor)
                .switchMap { eventId ->
                    if (eventId == -1L) {
                        Logger2.debug(TAG, "Service is turned off: no current event")
                        // An empty inner stream from switchMap disposes the previous event's
                        // timers, so no ticks reach syncPolls until a valid event id arrives.
                        Observable.empty<Long>()
                    } else {
                        // Each tick below is mapped to this event id, so syncPolls gets the event
                        // id and not the timer value.
                        Logger2.debug(TAG, "Service is turned on")

                        // Sync right away, then monitor session change
                        Observable.merge(
                            Observable.just(0L),
                            sessionsManager.currentEventId()
                                .switchMap(SessionSyncTimer)
                        )
                            .map { eventId }
                    }
                }
                .subscribe({ eventId -> syncPolls(eventId) })
        )
    }

    override fun stop() {
        Logger2.debug(TAG, "Service is turned off: application is in background")
        // The request started by syncPolls is not added to disposables, so a sync already running
        // goes on to its end.
        disposables.clear()
    }

    private fun readLastSyncTime(eventId: Long): Date {
        // A missing key yields 0, so the first sync for an event passes a Date at the epoch to
        // getPolls.
        return Date(preferences.getLong2(eventId, LAST_SYNC_TIME_KEY, 0))
    }

    private fun writeLastSyncTime(eventId: Long, date: Date) {
        preferences.putLong(eventId, LAST_SYNC_TIME_KEY, date.time)
    }

    private fun syncPolls(eventId: Long) {
        synchronized(this) {
            if (syncDisposable != null) {
                Logger2.debug(TAG, "Ignore sync polls request as it is already executing")
                return
            }
        }

        // The first non-null updatedDate in the response becomes the new sync time. An empty
        // response, or one with no dates, completes without saving anything or moving the stored
        // time.
        Single
            .fromCallable({ readLastSyncTime(eventId) })
            .flatMapCompletable { date ->
                pollsApi
                    .getPolls(eventId, date, null)
                    .flatMapCompletable { polls ->
                        // Get updated date from response
                        val updatedDate = polls.mapNotNull(Poll::updatedDate).firstOrNull()
                            ?: return@flatMapCompletable Completable.complete()

                        // Example: poll A with deleted=false and poll B with deleted=true give
                        // activePolls=[A] and deletedPolls=[B].
                        val (activePolls, deletedPolls) = polls.partition { !it.deleted }

                        // toDataPoll drops polls that lack an id, name, eventId or updatedDate.
                        val pollsToSave = activePolls.mapNotNull(::toDataPoll)

                        // Session links come from every active poll with an id, even one that
                        // toDataPoll dropped; poll 12 with sessions [3, 7] yields PollSession(12,
                        // 3) and PollSession(12, 7).
                        val sessions = activePolls.flatMap { poll ->
                            poll.id?.let { pollId ->
                                poll.sessions.map { sessionId -> PollSession(pollId, sessionId.toLong()) }
                            } ?: listOf()
                        }

                        val deletedToSave = deletedPolls.mapNotNull(::toDataPoll)

                        // The sync time is written only after the save completes, so a failed save
                        // keeps the old time and the next sync asks again from it.
                        pollsRepository
                            .save(eventId, pollsToSave, sessions, deletedToSave)
                            .andThen(
                                Completable.fromAction { writeLastSyncTime(eventId, updatedDate) }
                            )
                    }
            }
            .doOnSubscribe {
                synchronized(this@PollsSyncer) {
                    // Set under the lock, so the check at the start of syncPolls sees it from
                    // other threads.
                    syncDisposable = it
                }
            }
            .doFinally {
                synchronized(this@PollsSyncer) {
                    syncDisposable = null
                }
            }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(SyncCompleteLogger, SyncErrorLogger)
    }

    /**
     * Converts an API poll to the data model and returns null as soon as any required field is
     * null.
     */
    private fun toDataPoll(poll: Poll): com.allenex.syrefen.polls.data.Poll? {
        val pollId = poll.id ?: return null
        val pollName = poll.name ?: return null
        val pollEventId = poll.eventId ?: return null

        // ACTIVE becomes STARTED, FINISHED stays FINISHED, and any other status becomes
        // NOT_STARTED.
        val pollStatus = when (poll.status) {
            Poll.Status.ACTIVE -> com.allenex.syrefen.polls.data.Poll.Status.STARTED
            Poll.Status.FINISHED -> com.allenex.syrefen.polls.data.Poll.Status.FINISHED
            else -> com.allenex.syrefen.polls.data.Poll.Status.NOT_STARTED
        }

        val pollUpdatedDate = poll.updatedDate ?: return null

        return com.allenex.syrefen.polls.data.Poll(pollId, pollName, pollEventId, pollStatus, pollUpdatedDate)
    }

    /**
     * Reduces each event to its id; start() treats -1 as no current event.
     */
    private object EventIdExtractor : Function<Event2, Long> {

        @Throws(Exception::class)
        override fun apply(event: Event2): Long {
            return event.id
        }
    }

    private object SyncCompleteLogger : Action {

        @Throws(Exception::class)
        override fun run() {
            Logger2.debug(TAG, "Polls sync complete")
        }
    }

    private object SyncErrorLogger : Consumer<Throwable> {

        override fun accept(throwable: Throwable) {
            // Only the message is logged. The failure ends this one sync, and the monitoring
            // stream keeps running, so the next tick tries again.
            Logger2.warn(TAG, "Polls sync failed %s", throwable.message)
        }
    }

    private object SessionSyncTimer : Function<Long, Observable<out Long>> {

        @Throws(Exception::class)
        override fun apply(sessionId: Long): Observable<out Long> {
            // switchMap cancels the previous timer on each new value. Example: value 42 syncs at 0
            // s, 30 s, 60 s and so on; a later -1 stops that and gives one sync after 5 minutes.
            return if (sessionId == -1L) {
                // Session ended
                Observable.timer(5, TimeUnit.MINUTES)
                    .doOnNext { Logger2.debug(TAG, "Sync polls by 5 minutes timer") }
            } else {
                // Session has been started
                Observable.interval(0, 30, TimeUnit.SECONDS)
                    .doOnNext { Logger2.debug(TAG, "Sync polls in opened session") }
            }
        }
    }
}

/**
 * Stored with the event id, so each event keeps its own sync time.
 */
private const val LAST_SYNC_TIME_KEY = "polls.last_sync_time"

private const val TAG = "PollsService"
