/*
 * Tracks whether the device clock agrees with the server clock. start subscribes to app state:
 * entering the foreground fetches the server time, and going to the background cancels any fetch
 * still pending. Each fetched date goes to dateRelay, and the result of comparing it with the
 * device clock goes to syncedRelay. A false result while the app is in the foreground shows a
 * local notification. The two subscriptions made in start are never disposed, so start is meant to
 * be called once.
 */
package com.allenex.syrefen.services.lifecycle

import com.jakewharton.rxrelay2.BehaviorRelay
import com.allenex.syrefen.api.TimeProvider
import com.allenex.syrefen.log.Logger2
import com.allenex.syrefen.services.R
import com.allenex.syrefen.services.app.AppState
import com.allenex.syrefen.services.app.AppStateSource
import com.allenex.syrefen.services.notifications.LocalNotificationNavigator
import com.allenex.syrefen.services.notifications.Notification
import io.reactivex.Flowable
import io.reactivex.functions.BiFunction
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import org.reactivestreams.Publisher
import java.util.Date
import java.util.concurrent.TimeUnit
import kotlin.math.abs
import kotlin.math.min
import kotlin.math.pow

class ServerTimeService(
    private val api: TimeProvider,
    private val appState: AppStateSource,
    private val notificationsSender: LocalNotificationNavigator
) : TimeService {

    private val disposables = CompositeDisposable()

    private val dateRelay = BehaviorRelay.create<Date>()
    private val syncedRelay = BehaviorRelay.create<Boolean>()

    override fun start() {
        // This subscription is not added to disposables, so clearDisposables never stops it; app
        // states other than the two handled are ignored.
        appState.observeState.subscribe { state ->
            when (state) {
                AppState.FOREGROUND -> requestTime()
                AppState.BACKGROUND -> clearDisposables()
                else -> Unit
            }
        }
        // Because syncedRelay is a BehaviorRelay, this subscriber also receives whatever value is
        // stored when it subscribes.
        syncedRelay.hide()
            .filter { !it && appState.isForeground }
            .subscribe {
                notificationsSender.show(Notification.Local(R.string.error_time_title, R.string.error_time_message))
            }
    }

    /**
     * The relay itself is returned, so callers get the latest sync result as soon as they
     * subscribe.
     */
    override fun timeSyncState() = syncedRelay

    private fun clearDisposables() {
        disposables.clear()
    }

    private fun requestTime() {
        // Disposing first cancels any earlier fetch or retry, so repeated foreground events leave
        // at most one request in flight.
        clearDisposables()

        // doOnSuccess stores the raw server date before map turns it into a sync flag. Errors that
        // reach the subscriber are only logged, and syncedRelay keeps its previous value.
        api.fetchServerTime()
            .subscribeOn(Schedulers.io())
            .retryWhen(RetryOnErrorFunction)
            .doOnSuccess(dateRelay)
            .map(RecentTimeCheck)
            .subscribe(syncedRelay, SyncErrorLogger)
            .apply(disposables::add)
    }

    // Retries with a delay growing as powers of four, capped at 120 seconds.
    private object RetryOnErrorFunction : Function<Flowable<Throwable>, Publisher<*>> {

        /**
         * Drops the error and keeps only the attempt number from Flowable.range.
         */
        private object AttemptKeeper : BiFunction<Throwable, Int, Int> {
            override fun apply(e: Throwable, attempt: Int) = attempt
        }

        private object RetryDelayFunction : Function<Int, Publisher<*>> {
            /**
             * Attempts 1, 2 and 3 wait 4, 16 and 64 seconds; attempt 4 would be 256 seconds and is
             * cut to 120, as is every later attempt.
             */
            override fun apply(attempt: Int) = Flowable.timer(min(4.0.pow(attempt), 120.0).toLong(), TimeUnit.SECONDS)
        }

        /**
         * Zipping pairs the nth error with the number n, counting from 1.
         */
        override fun apply(errors: Flowable<Throwable>) = errors
            .zipWith(Flowable.range(1, Int.MAX_VALUE), AttemptKeeper)
            .flatMap(RetryDelayFunction)

    }

    // The device clock counts as synced when it is within the allowed difference from the server time.
    private object RecentTimeCheck : Function<Date, Boolean> {
        /**
         * With a 10-minute limit, a server time 9 minutes away from the device clock gives true
         * and one 11 minutes away gives false, in either direction.
         */
        override fun apply(date: Date): Boolean = abs(date.time - System.currentTimeMillis()) <= SYNC_INTERVAL_MILLIS
    }

    private object SyncErrorLogger : Consumer<Throwable> {
        override fun accept(t: Throwable) = Logger2.warn("TimeService", "Unable to sync server time", t)
    }

    companion object {

        /**
         * 10 minutes, that is 600,000 ms.
         */
        private val SYNC_INTERVAL_MILLIS = TimeUnit.MINUTES.toMillis(10)
    }

}
