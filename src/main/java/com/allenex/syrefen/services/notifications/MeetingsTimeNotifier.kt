/*
 * Handles a tap on a meetings-time settings notification by opening the meeting intervals settings
 * screen or showing an alert. open first checks that the current event's profile is the one the
 * notification targets. Only then does checkUserAuthorization require the first current event to
 * match the notification's event and to have stored credentials. Each chain does its lookups on
 * the io scheduler and passes its result to a consumer on the main thread, where dialogs and
 * navigation happen.
 */
package com.allenex.syrefen.services.notifications

import android.content.Context
import androidx.appcompat.app.AlertDialog
import com.allenex.syrefen.auth.data.AuthTokensRepository
import com.allenex.syrefen.multievent.data.Event
import com.allenex.syrefen.multievent.data.EventsRepository
import com.allenex.syrefen.profile.data.ProfileRepository
import com.allenex.syrefen.services.event.CurrentEvent
import com.allenex.syrefen.services.event.EventsManager
import com.allenex.syrefen.ui.meetings.MeetingsIntervalsSettingsKey
import flow.Flow
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function
import io.reactivex.schedulers.Schedulers
import ru.dumpkazan.R

class MeetingsTimeNotifier(private val events: EventsManager,
                           private val eventInfo: EventsRepository,
                           private val profiles: ProfileRepository,
                           private val tokens: AuthTokensRepository) :
    NotificationHandler<Notification.MeetingsTimeSettings> {

    /**
     * Example: current event 7 whose profile id is 3, with a notification whose profileId is 3,
     * gives true. A profile id of 4, no current event, or no profile for that event all give
     * false, the last two through defaultIfEmpty.
     */
    override fun open(context: Context, notification: Notification.MeetingsTimeSettings) {
        // Only the profile the notification was sent to may open the intervals settings
        events.currentEvents()
            .map(EventIdMapper)
            .flatMap { eventId -> profiles.findByEvent(eventId).map { it.id == notification.profileId } }
            .defaultIfEmpty(false)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(Consumer { isCorrectUser ->
                if (isCorrectUser) {
                    checkUserAuthorization(context, notification)
                } else {
                    showEventLoginError(context, notification.eventId)
                }
            })
    }

    override fun show(context: Context, notification: Notification.MeetingsTimeSettings) {}

    /**
     * Example: first current event 7 with credentials and settings.eventId 7 gives true and opens
     * the settings screen. A settings.eventId of 9, or missing credentials, gives false and shows
     * the configure-intervals alert.
     */
    private fun checkUserAuthorization(context: Context, settings: Notification.MeetingsTimeSettings) {
        // firstOrError takes only the first current event; if the stream completes without one,
        // the error is treated like a mismatch and the hint is shown.
        events.event()
            .map(CurrentEventIdMapper)
            .firstOrError()
            .flatMap { eventId -> tokens.hasCredentials(eventId).map { eventId == settings.eventId && it } }
            .onErrorReturnItem(false)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(IntervalsSettingsConsumer(context, settings))
    }

    private fun showEventLoginError(context: Context, eventId : Long) {
        // When no event is found for eventId, toSingle supplies the generic login message, so an
        // alert is shown whether or not the event exists.
        eventInfo.getEvent(eventId)
            .map(LoginMessageMapper(context))
            .toSingle(context.getString(R.string.meetings_alert_error_event_login_empty))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(ErrorAlertConsumer(context))
    }

    private object CurrentEventIdMapper : Function<CurrentEvent, Long> {
        override fun apply(event: CurrentEvent) = event.id
    }

    private object EventIdMapper : Function<CurrentEvent, Long> {
        override fun apply(event: CurrentEvent) = event.id
    }

    /**
     * Uses the generic message for a null or empty title; otherwise it formats the title into the
     * event-specific login message.
     */
    private class LoginMessageMapper(private val context : Context) : Function<Event, String> {
        override fun apply(eventInfo: Event): String {
            return if (eventInfo.title.isNullOrEmpty()) {
                context.getString(R.string.meetings_alert_error_event_login_empty)
            }
            else {
                context.getString(R.string.meetings_alert_error_event_login, eventInfo.title)
            }
        }
    }

    private class IntervalsSettingsConsumer(private val context : Context, private val settings: Notification.MeetingsTimeSettings) : Consumer<Boolean> {
        override fun accept(shouldShowMeetingsIntervalsSettings: Boolean) {
            // True only when the event matches and credentials exist; navigation goes through Flow
            // to the intervals settings for the notification's event.
            if (shouldShowMeetingsIntervalsSettings) {
                Flow.get(context).set(MeetingsIntervalsSettingsKey(settings.eventId))
            }
            else {
                // Otherwise the user is told to configure intervals, with a single OK button that
                // only closes the dialog.
                val builder = AlertDialog.Builder(context)
                builder.setMessage(context.getString(R.string.meetings_alert_configure_intervals))
                builder.setPositiveButton(R.string.common_ok, null)
                builder.show()
            }
        }
    }

    private class ErrorAlertConsumer(private val context : Context) : Consumer<String> {
        override fun accept(message: String) {
            val builder = AlertDialog.Builder(context)
            builder.setMessage(message)
            builder.setPositiveButton(R.string.common_ok, null)
            builder.show()
        }
    }
}
