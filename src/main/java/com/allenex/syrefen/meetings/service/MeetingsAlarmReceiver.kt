/*
 * Turns an alarm broadcast into a notification that asks the user to configure meeting intervals.
 * onReceive checks the event id, profile id and type extras and drops any broadcast that lacks
 * one. For login alarms, a stored flag lets each profile through only once. It then reads the
 * profile's time settings off the main thread. Back on the main thread, it shows a localized
 * notification only when intervals are not yet configured.
 */
package com.allenex.syrefen.meetings.service

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import androidx.core.app.NotificationCompat
import com.allenex.syrefen.camera.LocalizedContexts
import com.allenex.syrefen.log.Logger2
import com.allenex.syrefen.meetings.StringRes
import com.allenex.syrefen.meetings.data.MeetingRepository
import com.allenex.syrefen.services.app.AppPreferences
import com.allenex.syrefen.services.locale.AppLocaleManager
import com.allenex.syrefen.services.notifications.AndroidNotificationsPresenter
import com.allenex.syrefen.services.notifications.Notification
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import org.koin.core.KoinComponent
import org.koin.core.get
import java.util.Locale

/**
 * Dependencies come from Koin because the system creates receivers through their no-argument
 * constructor.
 */
internal class MeetingsAlarmReceiver : BroadcastReceiver(), KoinComponent {

    // Looked up on first use: the host creates registered receivers before the Application starts Koin.
    private val preferences by lazy { get<AppPreferences>() }

    private val locales by lazy { get<AppLocaleManager>() }

    private val meetings by lazy { get<MeetingRepository>() }

    private val presenter by lazy { get<AndroidNotificationsPresenter>() }

    override fun onReceive(context: Context, intent: Intent) {
        // -1 marks a missing value for both id extras, so a real id of -1 is also rejected.
        val eventId = intent.getLongExtra(EXTRA_EVENT_ID, -1)

        if (eventId == -1L) {
            Logger2.warn("MeetingAlarm", "Unable to display alarm notification: eventId is missing")
            return
        }

        val profileId = intent.getLongExtra(EXTRA_PROFILE_ID, -1)

        if (profileId == -1L) {
            Logger2.warn("MeetingAlarm", "Unable to display alarm notification: profileId is missing")
            return
        }

        val type = intent.getStringExtra(EXTRA_TYPE)

        if (type == null) {
            Logger2.warn("MeetingAlarm", "Unable to display alarm notification: type is missing")
            return
        }

        if (type == TYPE_LOGIN) {
            // Builds a per-profile key; for example, profile 42 gives
            // meetings.alarms.loginAlarmShown.42, and Locale.US keeps the digits ASCII.
            val alarmShownKey = String.format(
                Locale.US,
                LOGIN_ALARM_SHOWN_KEY,
                profileId
            )

            val alarmShown = preferences.getBoolean(alarmShownKey, false)

            if (alarmShown) {
                Logger2.warn(
                    "MeetingAlarm",
                    "Unable to display alarm notification: alarm after login already shown"
                )
                return
            }

            // The flag is set before the settings lookup, so a login alarm is tried once per
            // profile even when intervals are already configured or the lookup fails.
            preferences.putBoolean(alarmShownKey, true)
        }

        // The subscription is not kept or disposed; a repository error is only logged.
        @Suppress("CheckResult")
        meetings.getTimeSettings(profileId)
            .map { it.isConfigured }
            .toSingle(false)
            .subscribeOn(Schedulers.computation())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSuccess { intervalsConfigured ->

                if (intervalsConfigured) {
                    // Settings with isConfigured true end the work here with only this log. An
                    // empty lookup becomes false through toSingle(false), so the notification is
                    // shown.
                    Logger2.warn(
                        "MeetingAlarm",
                        "Unable to display alarm notification: intervals already configured"
                    )
                    return@doOnSuccess
                }

                // Strings are resolved in the locale chosen by AppLocaleManager, not the system
                // locale.
                val localizedContext = LocalizedContexts.wrap(context, locales.resolveLocale().locale)

                val title = localizedContext.getString(StringRes.meetings_intervals_settings)

                val content = localizedContext.getString(
                    StringRes.meetings_alert_configure_intervals
                )

                // Runs on the main thread because of observeOn. The builder lambda adds big-text
                // style so the full content is visible when the notification is expanded.
                presenter.show(
                    Notification.MeetingsTimeSettings(eventId, profileId, title)
                ) {
                    setStyle(NotificationCompat.BigTextStyle().bigText(content))
                    setContentText(content)
                }
            }
            .subscribe({ _ -> }, { error ->
                Logger2.warn(
                    "MeetingAlarm",
                    "Unable to display alarm notification: ${error.message}"
                )
            })
    }

    companion object {
        /**
         * These extra names and the login type value must match the keys used by whatever builds
         * the alarm intent.
         */
        private const val EXTRA_EVENT_ID = "alarm.eventId"
        private const val EXTRA_PROFILE_ID = "alarm.profileId"
        private const val EXTRA_TYPE = "alarm.type"
        private const val TYPE_LOGIN = "login"

        // Formatted with the profile id
        private const val LOGIN_ALARM_SHOWN_KEY = "meetings.alarms.loginAlarmShown.%s"
    }
}
