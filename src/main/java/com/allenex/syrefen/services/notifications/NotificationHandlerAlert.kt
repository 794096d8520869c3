/*
 * Handles alert notifications in two steps: show posts a system notification, and open displays
 * the alert in a dialog. When an alert carries a component id, show inserts a record for it in the
 * notifications repository and open deletes that record. The repository therefore holds alerts
 * that were posted but not yet opened. Before posting, show checks the app's foreground state and
 * the current navigation traversal, so it skips alerts for the component screen the user is
 * already viewing.
 */
package com.allenex.syrefen.services.notifications

import android.content.Context
import androidx.appcompat.app.AlertDialog
import androidx.core.app.NotificationCompat
import com.allenex.syrefen.registration.common.DialogUtils
import com.allenex.syrefen.services.app.AppStateSource
import com.allenex.syrefen.services.config.IdSource
import com.allenex.syrefen.services.config.TraversalHolder
import com.allenex.syrefen.services.notifications.data.NotificationRecord
import com.allenex.syrefen.services.notifications.data.NotificationsRepository
import ru.dumpkazan.R

class NotificationHandlerAlert(
        private val notifications: NotificationsRepository,
        private val state: AppStateSource,
        private val traversalManager: TraversalHolder,
        private val notificationsPresenter: NotificationDisplay
) : NotificationHandler<Notification.Alert> {

    override fun open(context: Context, notification: Notification.Alert) {
        // Only alerts tied to a component have a stored record to remove. The deletion is
        // fire-and-forget, so neither its result nor its errors are observed here.
        notification.extra?.componentId?.let { componentId ->
            notifications
                    .delete(NotificationRecord(notification.id, componentId))
                    .subscribe()
        }

        val alert = notification.notification

        // A null or empty message falls back to the title: message "" with title "Update" shows
        // "Update".
        val text =
                alert.message?.takeIf { it.isNotEmpty() } ?:
                alert.title

        AlertDialog.Builder(context)
                .also { DialogUtils.setMessage(it, text) }
                .setPositiveButton(R.string.common_ok, null)
                .show()
    }

    override fun show(context: Context, notification: Notification.Alert) {
        val componentId = notification.extra?.componentId

        // With no traversal or destination this is null, so the skip check below cannot match.
        val current = traversalManager.traversal?.destination?.top<Any>()

        // Skip the notification while the screen of its component is shown in the foreground
        if (state.isForeground && current is IdSource && componentId != null && componentId == current.getId().toString()) {
            return
        }

        // This insert is skipped for the screen already in view, so only alerts that are actually
        // posted get a record.
        componentId?.let {
            notifications.insert(NotificationRecord(notification.id, componentId)).subscribe()
        }

        // The app name becomes the content title, and the alert's title fills both the collapsed
        // text and the expanded big-text body.
        notificationsPresenter.show(notification) { val builder = this
            builder.setContentTitle(context.getString(R.string.app_name))
            builder.setContentText(notification.title as CharSequence?)
            builder.setStyle(NotificationCompat.BigTextStyle().bigText(notification.title))
        }
    }

}
