/*
 * Posts system notifications on one high-importance channel and cancels them by string id. The
 * instance methods use the held context, and the companion show takes any context and does the
 * work. Each notification's system id is the hashCode of its tag, and cancel hashes its strings
 * the same way, so it removes only notifications whose tags hash alike. Tapping opens MainActivity
 * with the notification as the "notification" extra.
 */
package com.allenex.syrefen.services.notifications

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat
import com.allenex.syrefen.config.ResourceIds
import com.allenex.syrefen.log.Logger2
import com.allenex.syrefen.ui.MainActivity
import ru.dumpkazan.R

class AndroidNotificationDisplay(private val context: Context) : NotificationDisplay {

    override fun show(notification: Notification, configurator: NotificationCompat.Builder.() -> Unit) {
        show(context, notification, configurator)
    }

    override fun cancel(ids: List<String>) {
        val manager = ContextCompat.getSystemService(context, NotificationManager::class.java)
        // Without a notification manager, nothing is cancelled and nothing is logged.
        if (manager != null) {
            ids.forEach {
                manager.cancel(it.hashCode())
            }
        }
    }

    companion object {

        /**
         * Disaplays the notification using the context provided.
         */
        internal fun show(context: Context, notification: Notification, configurator: NotificationCompat.Builder.() -> Unit) {
            val manager = ContextCompat.getSystemService(context, NotificationManager::class.java)

            if (manager == null) {
                Logger2.warn("Notifications", "Unable to display notification: system notification manager is missing")
                return
            }

            // Channels exist only from Android O. Creating the channel again on each call leaves
            // an existing channel's importance as it is. Its id must match the "syrefen" passed to
            // the builder.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                val channel = NotificationChannel(
                    "syrefen",
                    context.getString(R.string.app_name),
                    NotificationManager.IMPORTANCE_HIGH
                ).apply {
                    enableVibration(true)
                }

                manager.createNotificationChannel(channel)
            }

            val builder = NotificationCompat.Builder(context, "syrefen").apply {
                setSmallIcon(ResourceIds.resId)
                setContentTitle(notification.title)
                color = ContextCompat.getColor(context, R.color.dark)
                setAutoCancel(true)
                priority = NotificationCompat.PRIORITY_HIGH
                setDefaults(NotificationCompat.DEFAULT_ALL)

                // Runs after the defaults, so callers can override them, but before the content
                // intent, which they cannot replace.
                configurator(this)

                // The request code is the notification's hashCode, so different notifications keep
                // separate intents; FLAG_UPDATE_CURRENT refreshes the extra when the code is
                // equal.
                setContentIntent(
                    PendingIntent.getActivity(
                        context,
                        notification.hashCode(),
                        Intent(context, MainActivity::class.java).putExtra("notification", notification),
                        PendingIntent.FLAG_UPDATE_CURRENT
                    )
                )
            }

            // Two notifications with the same tag share an id, so the second replaces the first.
            manager.notify(notification.tag.hashCode(), builder.build())
        }

    }
}
