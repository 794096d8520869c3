/*
 * Handles a tap on a session notification by opening that session's details or, if the checks
 * fail, showing the notification's text in an alert. The session style lookup and the
 * current-event comparison run on the io scheduler. SessionDetailsConsumer then acts on the
 * resulting boolean on the main thread.
 */
package com.allenex.syrefen.services.notifications

import android.content.Context
import androidx.appcompat.app.AlertDialog
import com.allenex.syrefen.db.sqldelight.SessionStyle
import com.allenex.syrefen.schedule.data.SessionDao
import com.allenex.syrefen.services.event.CurrentEvent
import com.allenex.syrefen.services.event.EventsManager
import com.allenex.syrefen.ui.sessions.SessionKey
import flow.Flow
import io.reactivex.Maybe
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function
import io.reactivex.schedulers.Schedulers
import ru.dumpkazan.R

class SessionNotifier(private val events: EventsManager,
                      private val sessions: SessionDao) : NotificationHandler<Notification.Session> {

    override fun open(context: Context, notification: Notification.Session) {
        // Details are opened only for report sessions of the current event
        sessions.getSessionStyle(notification.eventId, notification.sessionId)
            .flatMap { style ->
                if (style == SessionStyle.REPORT) {
                    events.currentEvents()
                        .map(SessionEventIdMapper)
                        .defaultIfEmpty(-1L)
                        .map { eventId -> eventId == notification.eventId }
                }
                else {
                    Maybe.just(false)
                }
            }
            .defaultIfEmpty(false)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(SessionDetailsConsumer(context, notification))
    }

    override fun show(context: Context, notification: Notification.Session) {}

    private object SessionEventIdMapper : Function<CurrentEvent, Long> {
        override fun apply(currentEvent: CurrentEvent) = currentEvent.id
    }

    private class SessionDetailsConsumer(private val context : Context,
                                         private val session: Notification.Session) : Consumer<Boolean> {

        override fun accept(showSessionDetails: Boolean) {
            if (showSessionDetails) {
                // Example: a REPORT session in current event 5 with notification eventId 5 opens
                // here; a null title becomes an empty string in the key.
                val key = SessionKey(session.sessionId, session.title.orEmpty())
                Flow.get(context).set(key)
            }
            else {
                // Any other session style or event leaves the user with the notification's message
                // and an OK button.
                val builder = AlertDialog.Builder(context)
                builder.setMessage(session.message)
                builder.setPositiveButton(R.string.common_ok, null)
                builder.show()
            }
        }
    }
}
