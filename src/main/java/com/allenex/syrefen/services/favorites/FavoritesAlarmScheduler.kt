/*
 * Keeps system alarms in step with the favorite sessions that SessionDao.findTags returns for this
 * device, firing five minutes before each session starts. start subscribes on the io scheduler to
 * the validity stream from TimeService: when it turns false, all alarms are cancelled; when it is
 * true, each new session list replaces the previous alarm set. Keys of scheduled alarms are
 * persisted in PreferenceStore, so cancelAlarms can rebuild matching PendingIntents later.
 * Instances come only from Factory, which supplies the context at creation.
 */
package com.allenex.syrefen.services.favorites

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import androidx.core.content.ContextCompat
import com.allenex.syrefen.db.sqldelight.FavoriteSessionAlarm
import com.allenex.syrefen.favorites.AlarmScheduler
import com.allenex.syrefen.log.Logger2
import com.allenex.syrefen.schedule.data.SessionDao
import com.allenex.syrefen.services.app.PreferenceStore
import com.allenex.syrefen.services.time.TimeService
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers
import java.util.Date
import java.util.concurrent.TimeUnit

/**
 * Controls scheduling of "favorite alarm" system timers.
 */
class FavoritesAlarmScheduler private constructor(private val context: Context,
                                                  private val deviceId: String,
                                                  private val sessionValidator: TimeService,
                                                  private val sessions: SessionDao,
                                                  private val preferences: PreferenceStore) : AlarmScheduler {

    /**
     * Each call creates a subscription that is not kept, so it runs for as long as the upstream
     * streams emit.
     */
    override fun start() {
        sessionValidator
                .observeValid()
                .subscribeOn(Schedulers.io())
                .distinctUntilChanged()
                .switchMap {
                    // switchMap disposes the session stream when validity turns false, so a stale
                    // list cannot reschedule alarms after cancellation.
                    if (!it) {
                        Completable
                                .fromAction { cancelAlarms() }
                                .andThen(Observable.empty<Unit>())
                    } else {
                        sessions
                                .findTags(deviceId)
                                .distinctUntilChanged()
                                .doOnNext {
                                    // Cancelling first removes alarms for sessions that left the
                                    // list; scheduleAlarms then overwrites the stored key set.
                                    cancelAlarms()
                                    scheduleAlarms(it)
                                }
                    }
                }
                .subscribe()
    }

    private fun cancelAlarms() {
        for (alarm in preferences.getStringSet(PREF_ALARMS_KEY)) {
            Logger2.debug("FavoritesAlarms", "Removing alarm %s from schedule", alarm)

            // To cancel, the PendingIntent must match the scheduled one: same receiver class, the
            // key as action and the key's hashCode as request code; extras are not part of the
            // match.
            val intent = Intent(context, FavoritesAlarmReceiver::class.java).setAction(alarm)
            val pending = PendingIntent.getBroadcast(context, alarm.hashCode(), intent, PendingIntent.FLAG_CANCEL_CURRENT)

            ContextCompat.getSystemService(context, AlarmManager::class.java)?.cancel(pending)
        }

        // Passing null clears the stored keys; nothing is tracked until scheduleAlarms stores a
        // new set.
        preferences.putStringSet(PREF_ALARMS_KEY, null)
    }

    private fun scheduleAlarms(alarms: List<FavoriteSessionAlarm>) {
        val storedAlarms = mutableSetOf<String>()

        for (session in alarms) {
            // For event 3 and entity 17, this gives "alarm-session/3/17", which is used as the
            // action, as the request code via hashCode, and as the stored entry.
            val key = "alarm-session/${session.eventId}/${session.entityId}"
            // A session starting at 10:00 fires at 09:55; once 09:55 has passed, the alarm is
            // skipped rather than fired late.
            val startTime = session.startDateUtc.time - REMINDER_OFFSET_MILLIS

            if (System.currentTimeMillis() > startTime) {
                Logger2.debug("FavoritesAlarms", "Alarm $key is not scheduled, as it is already expired")
                continue
            }

            val pending = Intent(context, FavoritesAlarmReceiver::class.java)
                    .setAction(key)
                    .putExtra(FavoritesAlarmReceiver.EXTRA_EVENT_ID, session.eventId)
                    .putExtra(FavoritesAlarmReceiver.EXTRA_SESSION_ID, session.entityId)
                    .putExtra(FavoritesAlarmReceiver.EXTRA_TITLE, session.title)
                    .let { PendingIntent.getBroadcast(context, key.hashCode(), it, PendingIntent.FLAG_CANCEL_CURRENT) }

            ContextCompat.getSystemService(context, AlarmManager::class.java)?.let {
                Logger2.debug("FavoritesAlarms", "Scheduling alarm %s at %s", key, Date(startTime))

                // A key is stored only when AlarmManager is available, so alarms that were never
                // set are not tracked.
                storedAlarms += key

                // RTC_WAKEUP with setExact fires at the given wall-clock time and wakes the
                // device.
                it.setExact(AlarmManager.RTC_WAKEUP, startTime, pending)
            }
        }

        preferences.putStringSet(PREF_ALARMS_KEY, storedAlarms)
    }

    class Factory(private val deviceId: String,
                  private val sessionValidator: TimeService,
                  private val sessions: SessionDao,
                  private val preferences: PreferenceStore) {

        fun create(context: Context) = FavoritesAlarmScheduler(
                context,
                deviceId,
                sessionValidator,
                sessions,
                preferences
        )
    }

    companion object {
        private const val PREF_ALARMS_KEY = "favorites.alarms"

        // 5 min in milliseconds
        private val REMINDER_OFFSET_MILLIS = TimeUnit.MILLISECONDS.convert(5, TimeUnit.MINUTES)
    }
}
