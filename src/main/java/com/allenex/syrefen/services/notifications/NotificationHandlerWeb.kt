/*
 * Shows and opens web-link push notifications. show() skips the system notification when the app
 * is in the foreground and the top navigation key's name matches the componentId. Otherwise it
 * stores a Notification2 record and builds a notification with the app name as title. open()
 * deletes that record and always navigates to the URL in a modal web screen.
 */
package com.allenex.syrefen.services.notifications

import android.content.Context
import androidx.core.app.NotificationCompat
import com.allenex.syrefen.services.app.AppStateSource
import com.allenex.syrefen.services.config.NameSource
import com.allenex.syrefen.services.config.TraversalHolder
import com.allenex.syrefen.services.notifications.data.Notification2
import com.allenex.syrefen.services.notifications.data.NotificationsRepository
import com.allenex.syrefen.services.web.PresentationStyle
import com.allenex.syrefen.services.web.LinkResource
import com.allenex.syrefen.ui.WebKey
import flow.Flow
import ru.dumpkazan.R

class NotificationHandlerWeb(
        private val notifications: NotificationsRepository,
        private val state: AppStateSource,
        private val traversalManager: TraversalHolder,
        private val notificationsPresenter: NotificationDisplay
) : NotificationHandler<Notification.Web> {

    override fun open(context: Context, notification: Notification.Web) {
        val componentId = notification.extra?.componentId

        // Without a componentId there is no stored record to remove, but navigation below still
        // happens.
        if (componentId != null) {
            notifications.delete(Notification2(notification.id, componentId)).subscribe()
        }

        // The componentId may be null here and is passed to WebKey unchanged.
        Flow.get(context).set(
                WebKey(componentId, LinkResource(notification.notification.url), PresentationStyle.MODAL)
        )
    }

    override fun show(context: Context, notification: Notification.Web) {
        val tag = notification.extra
        val componentId = tag?.componentId

        val traversalKey = traversalManager.traversal?.destination?.top<Any>()

        // All four conditions must hold to skip the notification; a null componentId always shows
        // it.
        if (state.isForeground && traversalKey is NameSource && componentId != null && componentId == traversalKey.getName()) {
            // The component is already on top of the navigation
            return
        }

        componentId?.also { componentIdLocal ->
            notifications.insert(Notification2(notification.id, componentIdLocal)).subscribe()
        }

        // The builder is set with the app name as title and the notification title as body,
        // expanded through BigTextStyle.
        notificationsPresenter.show(notification) { val builder = this
            with(builder) {
                setContentTitle(context.getString(R.string.app_name))
                setContentText(notification.title)

                val style = NotificationCompat.BigTextStyle()
                style.bigText(notification.title)

                setStyle(style)
            }
        }
    }
}
