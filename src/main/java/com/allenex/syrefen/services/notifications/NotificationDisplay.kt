/*
 * Posts a notification with a caller-adjusted builder, and cancels posted notifications by id.
 */
package com.allenex.syrefen.services.notifications

import androidx.core.app.NotificationCompat

interface NotificationDisplay {

    fun show(notification: Notification, configurator: NotificationCompat.Builder.() -> Unit)

    fun cancel(ids: List<String>)

}
