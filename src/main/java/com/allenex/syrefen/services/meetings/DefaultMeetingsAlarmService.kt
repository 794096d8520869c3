/*
 * Keeps exact AlarmManager alarms for meetings in step with profiles, the session store, sign-in
 * actions and event settings, as a MeetingsAlarmStarter driven by whether the time source is
 * valid. While time is valid, a session stream yields one alarm per profile, ten minutes before
 * one of two candidate times from the session store, and a login stream yields one alarm ten
 * minutes after each login action. While time is invalid, both streams yield only cancellations of
 * the stored ids. Each result is an Alarms batch that is first cancelled and then scheduled
 * against MeetingsAlarmReceiver, and the scheduled ids are kept in the preference store under one
 * key per type. An alarm is produced only while meetings are enabled for the event and the
 * profile's time settings are not yet configured.
 */
package com.allenex.syrefen.services.meetings

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import androidx.core.content.ContextCompat
import com.allenex.syrefen.api.content.entities.EventSettings
import com.allenex.syrefen.api.content.entities.areMeetingsEnabled
import com.allenex.syrefen.auth.AuthAction
import com.allenex.syrefen.auth.service.AuthService
import com.allenex.syrefen.events.ContentRepository
import com.allenex.syrefen.events.EventSettingsStore
import com.allenex.syrefen.log.Logger2
import com.allenex.syrefen.meetings.data.MeetingRepository
import com.allenex.syrefen.meetings.service.MeetingsAlarmReceiver
import com.allenex.syrefen.meetings.service.MeetingsAlarmStarter
import com.allenex.syrefen.profile.data.ProfileRepository
import com.allenex.syrefen.schedule.data.SessionDao
import com.allenex.syrefen.services.app.PreferenceStore
import com.allenex.syrefen.services.time.TimeService
import io.reactivex.Observable
import io.reactivex.functions.BiFunction
import java.util.Date
import java.util.Locale
import java.util.concurrent.TimeUnit

class DefaultMeetingsAlarmService(
        private val context: Context,
        private val profiles: ProfileRepository,
        private val sessions: SessionDao,
        private val meetings: MeetingRepository,
        private val timeService: TimeService,
        private val authService: AuthService,
        private val eventSettings: EventSettingsStore,
        private val contentInfo: ContentRepository,
        private val preferences: PreferenceStore
) : MeetingsAlarmStarter {

    /**
     * Subscribes once for the life of the service. Cancelling before scheduling matters because
     * both steps use the same ids: scheduling first would let the cancel step remove the new
     * alarms and their stored ids.
     */
    override fun start() {
        // distinctUntilChanged stops repeated equal validity values from rebuilding all alarm
        // streams; switchMap drops streams built for an earlier value.
        timeService.observeValid()
                .distinctUntilChanged()
                .switchMap {
                    // Both types flow to one subscriber, and each batch carries its Type to pick
                    // the preference key. Because the merged stream alternates types, the later
                    // distinctUntilChanged only drops a batch equal to the one just before it.
                    Observable.merge(sessionAlarms(it), loginAlarms(it))
                }
                .distinctUntilChanged()
                .subscribe {
                    cancelAlarms(it.toCancel, it.type)
                    scheduleAlarms(it.toSchedule, it.type)
                }
    }

    private fun sessionAlarms(timeIsValid: Boolean): Observable<Alarms> {
        if (!timeIsValid) {
            // With invalid time, every stored session id is cancelled and none is scheduled.
            return preferences
                    .getStringSet(K_ALARMS_SESSIONS)
                    .map { Action.ToCancel(it) }
                    .let { emit(Alarms(Type.SESSIONS, emptyList(), it)) }
        }

        // Each profile's stream yields exactly one Action per change, and a Skip stands in where
        // no alarm applies. This lets combineLatest, which waits for every source, still fire when
        // some profiles have nothing to schedule.
        return profiles.observeAll().flatMap { profileEntities ->
            profileEntities
                    .map { profile ->
                        val alarmId = settingsKey(profile.eventId, profile.id, Type.SESSIONS)
                        shouldShowAlarm(profile.eventId, profile.id).flatMap { show ->
                            if (!show) {
                                Logger2.debug(TAG, "Alarm %s is not scheduled, because intervals already configured", alarmId)
                                return@flatMap emit<Action>(Action.Skip)
                            }

                            // Neither start emits while the event has no day at that position
                            // (a one-day event has no day 1), so each starts with 0L, which
                            // below means none: 0L for day 0 skips, 0L for day 1 is never chosen.
                            Observable.combineLatest(
                                    sessions.countSessions(profile.eventId, 0).startWith(0L),
                                    sessions.findSessionId(profile.eventId, 1).startWith(0L),
                                    BiFunction<Long, Long, Action> { firstSessionStart, firstReportOfSecondDayStart ->
                                        if (firstSessionStart == 0L) {
                                            Logger2.debug(TAG, "Alarm %s is not scheduled: sessions is empty", alarmId)
                                            return@BiFunction Action.Skip
                                        }

                                        // Worked example: with LEAD_TIME at 600,000 ms, now at
                                        // 1,000,000, firstSessionStart at 1,500,000 and
                                        // firstReportOfSecondDayStart at 2,000,000, the first test
                                        // fails (1,600,000 > 1,500,000), the second passes, and
                                        // the alarm is set for 1,400,000.
                                        val currentTime = System.currentTimeMillis()
                                        val sessionAlarmTime = if (currentTime + LEAD_TIME <= firstSessionStart) {
                                            firstSessionStart
                                        }else if (currentTime + LEAD_TIME <= firstReportOfSecondDayStart) {
                                            firstReportOfSecondDayStart
                                        } else {
                                            Logger2.debug(TAG, "Alarm %s is not scheduled, as it is already expired", alarmId)
                                            return@BiFunction Action.Skip
                                        }

                                        Action.ToSchedule(alarmId, sessionAlarmTime - LEAD_TIME, profile.eventId, profile.id)
                                    }
                            )
                        }
                    }
                    .let {
                        // With no profiles this combineLatest gets an empty list, completes
                        // without emitting, and produces no session batch. Otherwise every stored
                        // session id is cancelled and the non-Skip actions are rescheduled, which
                        // rebuilds the whole set on each change.
                        Observable.combineLatest(it) {
                            val toSchedule = it.filterIsInstance<Action.ToSchedule>()
                            val toCancel = preferences
                                    .getStringSet(K_ALARMS_SESSIONS)
                                    .map { Action.ToCancel(it) }
                            Alarms(Type.SESSIONS, toSchedule, toCancel)
                        }
                    }
        }
    }

    private fun loginAlarms(timeIsValid: Boolean): Observable<Alarms> {
        if (!timeIsValid) {
            return preferences
                    .getStringSet(K_ALARMS_LOGIN)
                    .map { Action.ToCancel(it) }
                    .let { emit(Alarms(Type.LOGIN, emptyList(), it)) }
        }

        return authService.actions().flatMap { response ->
            val eventId = response.eventId
            val profileId = response.profileId

            if (profileId != null) {
                val alarmId = settingsKey(eventId, profileId, Type.LOGIN)
                // Ten minutes after the auth action arrives, not before it.
                val loginTime = System.currentTimeMillis() + LEAD_TIME
                shouldShowAlarm(eventId, profileId).flatMap { show ->
                    if (show && response.type == AuthAction.Type.LOGIN) {
                        emit(Alarms(Type.LOGIN, listOf(Action.ToSchedule(alarmId, loginTime, eventId, profileId)), emptyList()))
                    } else {
                        val toCancel = listOf(Action.ToCancel(alarmId))
                        emit(Alarms(Type.LOGIN, emptyList(), toCancel))
                    }
                }
            } else {
                // An empty batch still reaches scheduleAlarms, which then overwrites the stored
                // login ids with an empty set.
                emit(Alarms(Type.LOGIN, emptyList(), emptyList()))
            }
        }
    }

    private fun scheduleAlarms(alarms: List<Action.ToSchedule>, type: Type) {
        // If AlarmManager cannot be obtained, nothing is scheduled and the stored ids stay as they
        // were.
        ContextCompat.getSystemService(context, AlarmManager::class.java)?.also { manager ->
            val typeStr = when (type) {
                Type.SESSIONS -> "sessions"
                Type.LOGIN -> "login"
            }
            alarms.forEach { alarm ->
                val intent = Intent(context, MeetingsAlarmReceiver::class.java).also {
                    it.action = alarm.alarmId
                    it.putExtra("alarm.eventId", alarm.eventId)
                    it.putExtra("alarm.profileId", alarm.profileId)
                    it.putExtra("alarm.type", typeStr)
                }
                // The action and request code both come from the id, so each id maps to its own
                // PendingIntent. cancelAlarms rebuilds the same pair to match it, and
                // FLAG_CANCEL_CURRENT replaces any earlier one so the new extras apply.
                val pendingIntent = PendingIntent.getBroadcast(context, alarm.alarmId.hashCode(), intent, PendingIntent.FLAG_CANCEL_CURRENT)

                Logger2.debug(TAG, "Scheduling alarm %s at %s", alarm.alarmId, Date(alarm.alarmTime))
                manager.setExact(AlarmManager.RTC_WAKEUP, alarm.alarmTime, pendingIntent)
            }

            // Remember scheduled ids so they can be cancelled later
            when (type) {
                // This replaces the whole set, so only ids from this batch remain stored. For
                // login, this drops any earlier profile's id.
                Type.SESSIONS -> preferences.putStringSet(K_ALARMS_SESSIONS, alarms.map { it.alarmId }.toSet())
                Type.LOGIN -> preferences.putStringSet(K_ALARMS_LOGIN, alarms.map { it.alarmId }.toSet())
            }
        }
    }

    private fun cancelAlarms(alarms: List<Action.ToCancel>, type: Type) {
        ContextCompat.getSystemService(context, AlarmManager::class.java)?.also { manager ->
            val alarmIds = ArrayList<String>()
            alarms.forEach { alarm ->
                val intent = Intent(context, MeetingsAlarmReceiver::class.java).also {
                    it.action = alarm.alarmId
                }
                val pendingIntent = PendingIntent.getBroadcast(context, alarm.alarmId.hashCode(), intent, PendingIntent.FLAG_CANCEL_CURRENT)

                Logger2.debug(TAG, "Removing alarm %s from schedule", alarm.alarmId)
                manager.cancel(pendingIntent)
                alarmIds.add(alarm.alarmId)
            }
            when (type) {
                // Removes only the cancelled ids from the stored set and keeps the others.
                Type.SESSIONS -> preferences.putStringSet(K_ALARMS_SESSIONS, preferences.getStringSet(K_ALARMS_SESSIONS) - alarmIds)
                Type.LOGIN -> preferences.putStringSet(K_ALARMS_LOGIN, preferences.getStringSet(K_ALARMS_LOGIN) - alarmIds)
            }
        }
    }

    /**
     * For example, SESSIONS, event 7 and profile 42 give
     * "alarm-meetings-time-settings/SESSIONS/7/42". The type segment keeps session and login ids
     * for the same profile distinct.
     */
    private fun settingsKey(eventId: Long, profileId: Long, type: Type): String {
        return String.format(Locale.US, K_TIME_SETTINGS, type, eventId, profileId)
    }

    /**
     * Emits true only while meetings are enabled for the event and the profile's time settings are
     * unconfigured. distinctUntilChanged keeps repeated equal settings from re-subscribing to the
     * time settings stream.
     */
    private fun shouldShowAlarm(eventId: Long, profileId: Long): Observable<Boolean> {
        return contentInfo.observeName(eventId)
                .flatMap { eventSettings.watch(eventId, it) }
                .map(EventSettings::components)
                .map { it.areMeetingsEnabled() }
                .distinctUntilChanged()
                .flatMap { enabled ->
                    if (enabled) {
                        meetings.observeTimeSettings(profileId).map { !it.isConfigured }
                    } else {
                        emit(false)
                    }
                }
    }

    // Emits the value once and never completes
    private fun <T> emit(what: T) = Observable.never<T>().startWith(what)

    private companion object {

        const val K_ALARMS_SESSIONS = "meetings.alarms.sessions"
        const val K_ALARMS_LOGIN = "meetings.alarms.login"
        const val K_TIME_SETTINGS = "alarm-meetings-time-settings/%s/%s/%s"
        const val TAG = "MeetingsAlarms"

        // That is 600,000 ms. It is used both as the lead before session times and as the delay
        // after login.
        val LEAD_TIME = TimeUnit.MINUTES.toMillis(10)
    }

    /**
     * Skip marks a profile with no alarm and is dropped before scheduling.
     */
    private sealed class Action {
        data class ToSchedule(val alarmId: String, val alarmTime: Long, val eventId: Long, val profileId: Long) : Action()
        data class ToCancel(val alarmId: String) : Action()
        object Skip : Action()
    }

    /**
     * Its data-class equality is what the distinctUntilChanged in start compares.
     */
    private data class Alarms(val type: Type, val toSchedule: List<Action.ToSchedule>, val toCancel: List<Action.ToCancel>)

    private enum class Type { SESSIONS, LOGIN }
}
