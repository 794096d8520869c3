/*
 * Shows and opens poll push notifications. show() skips the system notification when the app is in
 * the foreground and the top navigation key's name equals the notification's componentId.
 * Otherwise it stores a Notification2 record and passes a builder setup to the presenter. open()
 * deletes that record and compares the poll's eventId with the current event. On a match it loads
 * the poll settings, adds pollId and sets a modal ReactKey on Flow; otherwise it shows an alert
 * naming the event. Rx work runs on the io scheduler, and results are handled on the main thread.
 */
package com.allenex.syrefen.services.notifications

import android.content.Context
import androidx.appcompat.app.AlertDialog
import androidx.core.app.NotificationCompat
import com.allenex.syrefen.analytics.Analytics
import com.allenex.syrefen.log.Logger2
import com.allenex.syrefen.multievent.data.EventsRepository
import com.allenex.syrefen.polls.data.getPollsSettings
import com.allenex.syrefen.react.ReactConfig
import com.allenex.syrefen.services.app.AppStateSource
import com.allenex.syrefen.services.config.NameSource
import com.allenex.syrefen.services.config.TraversalHolder
import com.allenex.syrefen.services.event.EventsManager
import com.allenex.syrefen.services.notifications.data.Notification2
import com.allenex.syrefen.services.notifications.data.NotificationsRepository
import com.allenex.syrefen.services.web.PresentationStyle
import com.allenex.syrefen.ui.ReactKey
import flow.Flow
import io.reactivex.Maybe
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import ru.dumpkazan.R

class NotificationHandlerPolls(
        private val eventsManager: EventsManager,
        private val eventInfo: EventsRepository,
        private val notifications: NotificationsRepository,
        private val analytics: Analytics,
        private val state: AppStateSource,
        private val traversalManager: TraversalHolder,
        private val notificationsPresenter: NotificationDisplay
) : NotificationHandler<Notification.Poll> {

    override fun show(context: Context, notification: Notification.Poll) {
        val tag = notification.extra
        val componentId = tag?.componentId

        // This is null when there is no traversal or destination, and then the suppression check
        // below fails, so the notification is shown.
        val traversalKey = traversalManager.traversal?.destination?.top<Any>()

        // All four conditions must hold to skip the notification, so one without a componentId is
        // always shown.
        if (state.isForeground && traversalKey is NameSource && componentId != null && componentId == traversalKey.getName()) {
            // The component is already on top of the navigation
            return
        }

        // The stored pair of notification id and componentId is the same pair open() deletes; the
        // insert result is not observed.
        componentId?.also { componentIdLocal ->
            notifications.insert(Notification2(notification.id, componentIdLocal)).subscribe()
        }

        // The lambda runs with the notification builder as receiver. The title is the app name and
        // the body is the poll title, which BigTextStyle repeats so the full text shows when
        // expanded.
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

    override fun open(context: Context, notification: Notification.Poll) {
        // A null title is reported as an empty string.
        analytics.setServerType(notification.notification.title.orEmpty())

        val tag = notification.extra
        val componentId = tag?.componentId

        if (componentId != null) {
            notifications.delete(Notification2(notification.id, componentId)).subscribe()
        }

        val eventId = tag?.eventId

        if (eventId == null) {
            Logger2.debug("Notifications", "Unable to show Poll notification: eventId is missing")
        } else {
            // The current event's id is compared with eventId. defaultIfEmpty(-1L) makes an empty
            // source still emit, so with no current event, eventId 42 compares against -1, gives
            // false and leads to the error dialog.
            eventsManager.currentEvents()
                    .map { event ->
                        event.id
                    }
                    .defaultIfEmpty(-1L)
                    .map { currentEventId ->
                        currentEventId == eventId
                    }
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe { currentEvent ->
                        if (currentEvent) {
                            openPollWithEvent(context, notification, eventId)
                        } else {
                            showEventError(context, eventId)
                        }
                    }
        }
    }

    private fun openPollWithEvent(context: Context, notification: Notification.Poll, eventId: Long) {
        // Takes the first settings emission from the events config, reads the poll settings for
        // eventId, merges in pollId and navigates to a modal React screen. If the stream or the
        // callable yields nothing, the Maybe completes and neither callback runs.
        eventsManager.events()
                .switchMap { eventsConfig ->
                    eventsConfig.settings()
                }
                .firstElement()
                .flatMap { component ->
                    Maybe.fromCallable { component.getPollsSettings(eventId, "0.59.5") }
                }
                .map { settings ->
                    val notificationProps = notification.notification

                    // Adding the pair to the map replaces any existing "pollId" entry; a null
                    // properties map becomes one holding only pollId.
                    val properties = settings.properties.orEmpty() + ("pollId" to notificationProps.pollId)

                    @Suppress("UNCHECKED_CAST")
                    settings.copy(properties = properties as Map<String, Any>)
                }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ settings ->
                    Flow.get(context).set(
                            ReactKey(
                                    settings.eventId,
                                    notification.extra?.componentId,
                                    ReactConfig(
                                            notification.title.orEmpty(),
                                            settings.path,
                                            settings.contentType,
                                            settings.reactViewType,
                                            PresentationStyle.MODAL,
                                            settings.properties
                                    )
                            )
                    )
                }, { error ->
                    AlertDialog.Builder(context).apply {
                        // Any error from loading or mapping the settings ends here, showing a
                        // dismiss-only alert and logging the message.
                        setMessage(R.string.poll_status_open_failed)
                        setPositiveButton(R.string.common_ok, null)
                        show()
                        Logger2.warn("Notifications", "Unable to show poll notification %s", error.message)
                    }
                })
    }

    private fun showEventError(context: Context, eventId: Long) {
        // The message names the event when it has a title. It uses the generic text when the title
        // is null or empty, or when no event is found, through the toSingle default.
        eventInfo.getEvent(eventId)
                .map { event ->
                    if (event.title.isNullOrEmpty()) {
                        context.resources.getString(R.string.poll_alert_error_event_login_empty)
                    } else {
                        context.resources.getString(R.string.poll_alert_error_event_login, event.title)
                    }
                }
                .toSingle(context.resources.getString(R.string.poll_alert_error_event_login_empty))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { message ->
                    AlertDialog.Builder(context).apply {
                        setMessage(message)
                        setPositiveButton(R.string.common_ok, null)
                        show()
                    }
                }
    }
}
