/*
 * Handles a broadcast carrying a session title, an event id and a session id, checks that all
 * three are present, and shows a session notification whose message is localized with the app's
 * resolved locale. The locale manager and the notification display come lazily from Koin, so they
 * are fetched only when a broadcast needs them. The extra keys in the companion are the contract
 * shared with FavoritesAlarmScheduler, which builds these broadcasts.
 */
package com.allenex.syrefen.services.favorites

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import androidx.core.app.NotificationCompat
import androidx.core.app.Person
import com.allenex.syrefen.camera.LocalizedContexts
import com.allenex.syrefen.log.Logger2
import com.allenex.syrefen.services.locale.AppLocaleManager
import com.allenex.syrefen.services.notifications.NotificationDisplay
import com.allenex.syrefen.services.notifications.Notification
import org.koin.core.KoinComponent
import org.koin.core.get
import ru.dumpkazan.R

/**
 * Responds on timer event and display favorites alarm notification to the user.
 */
class FavoritesAlarmReceiver : BroadcastReceiver(), KoinComponent {

    private val locales: AppLocaleManager by lazy { get<AppLocaleManager>() }

    private val notificationsPresenter: NotificationDisplay by lazy { get<NotificationDisplay>() }

    override fun onReceive(context: Context, intent: Intent) {
        // A missing extra only logs a warning and returns, so the broadcast is dropped without any
        // notification.
        val title = intent.getStringExtra(EXTRA_TITLE) ?: run {
            Logger2.warn("FavoriteAlarm", "Unable to display alarm notification: title is missing")
            return
        }
        // -1 is the default returned when the extra is absent, and takeIf turns it into null so
        // the elvis branch aborts; an id actually sent as -1 is treated as missing too.
        val eventId = intent.getLongExtra(EXTRA_EVENT_ID, -1).takeIf { it != -1L } ?: run {
            Logger2.warn("FavoriteAlarm", "Unable to display alarm notification: eventId is missing")
            return
        }
        val sessionId = intent.getLongExtra(EXTRA_SESSION_ID, -1).takeIf { it != -1L } ?: run {
            Logger2.warn("FavoriteAlarm", "Unable to display alarm notification: sessionId is missing")
            return
        }

        // The format string is resolved on a context wrapped with the app's resolved locale, not
        // on the receiver's own context configuration.
        val message = LocalizedContexts
                .wrap(context, locales.resolveLocale().locale)
                .getString(R.string.session_notification_format, title)

        val notification = Notification.Session(title, message, eventId, sessionId)

        // The block sets a messaging style that shows the message as a single chat line from a
        // person named after the app, timestamped with the current time.
        notificationsPresenter.show(notification) {
            val person = Person.Builder().setName(context.getString(R.string.app_name)).build()
            val chatMessage = NotificationCompat.MessagingStyle.Message(message, System.currentTimeMillis(), person)
            val style = NotificationCompat.MessagingStyle(person).addMessage(chatMessage)
            setStyle(style)
        }
    }

    /**
     * These keys must match those used by the scheduler, or onReceive finds no extras and drops
     * the alarm.
     */
    companion object {
        const val EXTRA_SESSION_ID = "alarm.sessionId"
        const val EXTRA_EVENT_ID = "alarm.eventId"
        const val EXTRA_TITLE = "alarm.title"
    }
}
