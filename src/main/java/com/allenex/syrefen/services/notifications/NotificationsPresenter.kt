package com.allenex.syrefen.services.notifications

import android.content.Context

/**
 * What the app does with notifications: present one that arrived, open one that was tapped, and take
 * shown ones away again.
 */
interface NotificationsPresenter {

    /** A notification arrived: its handler shows it. */
    fun present(context: Context, notification: Notification)

    /** A notification was tapped (MainActivity hands it on): its handler opens where it leads. */
    fun <T : Notification> register(context: Context, notification: T)

    /** Takes the shown notifications of these tags away. */
    fun unregister(ids: List<String>)
}
