package com.allenex.syrefen.services.notifications

import android.content.Context

/**
 * What the app does with one kind of notification: show it when it arrives, and open it when it is tapped.
 */
interface NotificationHandler<T : Notification> {

    /** It arrived (a push, or one of the app's own): show it. */
    fun show(context: Context, notification: T)

    /** It was tapped: go where it leads. */
    fun open(context: Context, notification: T)
}
