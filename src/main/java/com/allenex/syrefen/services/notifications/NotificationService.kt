/*
 * Declares the notification service contract: starting it, registering or unregistering
 * notifications for a context, adding tag strings, and attaching handlers per notification class.
 */
package com.allenex.syrefen.services.notifications

import android.content.Context
import kotlin.reflect.KClass

interface NotificationService {

    fun start()

    fun <T: Notification> unregister(context: Context, notification: T)

    fun <T: Notification> register(
        context: Context,
        notification: T
    )

    fun registerTags(tags: List<String>)

    fun addHandler(
        notificationClass: KClass<out Notification>,
        handler: NotificationHandler<out Notification>
    )
}
