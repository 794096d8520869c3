/*
 * Dispatches notifications to handlers by their exact runtime class. The handlers are registered
 * through addHandler into a concurrent map, so registration and lookup may run on different
 * threads. A later addHandler for the same class replaces the earlier handler. present shows a
 * notification through its handler, or, when there is none, through the display with only the
 * title set. register opens a notification through its handler, or only logs when there is none.
 * The cancel methods pass their tags or ids straight to the display.
 */
package com.allenex.syrefen.services.notifications

import android.content.Context
import com.allenex.syrefen.log.Logger2
import com.allenex.syrefen.services.app.AppStateSource
import com.allenex.syrefen.services.config.TraversalHolder
import com.allenex.syrefen.services.notifications.data.NotificationsRepository
import java.util.concurrent.ConcurrentHashMap
import kotlin.reflect.KClass

/**
 * Hands each notification to the handler of its class: show when it arrives, open when it is tapped.
 * A notification without a handler is shown with its title only, and opens nothing.
 */
class NotificationsProcessorImpl(private val notifications: NotificationsRepository,
                                 private val display: NotificationDisplay,
                                 private val appState: AppStateSource,
                                 private val traversal: TraversalHolder) : NotificationsPresenter, NotificationService {

    private val handlers = ConcurrentHashMap<KClass<out Notification>, NotificationHandler<out Notification>>()

    /**
     * Logs only the classes registered so far, so the log is complete only after the addHandler
     * calls.
     */
    override fun start() {
        Logger2.debug("Notifications", "Handlers: %s", handlers.keys)
    }

    override fun addHandler(notificationClass: KClass<out Notification>, handler: NotificationHandler<out Notification>) {
        handlers[notificationClass] = handler
    }

    override fun present(context: Context, notification: Notification) {
        val handler = handlerOf(notification)
        if (handler != null) {
            handler.show(context, notification)
        } else {
            display.show(notification) { setContentTitle(notification.title) }
        }
    }

    override fun <T : Notification> register(context: Context, notification: T) {
        handlerOf(notification)?.open(context, notification)
                ?: Logger2.debug("Notifications", "No handler opens %s", notification)
    }

    override fun <T : Notification> unregister(context: Context, notification: T) = display.cancel(listOf(notification.tag))

    override fun unregister(ids: List<String>) = display.cancel(ids)

    /** Takes away the shown notifications of these ids (a component's, when it is opened). */
    override fun registerTags(tags: List<String>) = display.cancel(tags)

    /**
     * The lookup uses the exact class, so a subclass without its own entry finds no handler. The
     * cast is unchecked because the map does not keep each handler's type parameter.
     */
    @Suppress("UNCHECKED_CAST")
    private fun handlerOf(notification: Notification) = handlers[notification::class] as NotificationHandler<Notification>?
}
