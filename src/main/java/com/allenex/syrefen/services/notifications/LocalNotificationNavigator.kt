/*
 * Contract for showing a Local notification, which carries only string resource ids.
 */
package com.allenex.syrefen.services.notifications

/**
 * Shows one of the app's own notifications (a Local one) by handing it to MainActivity.
 */
interface LocalNotificationNavigator {

    fun show(notification: Notification.Local)
}
