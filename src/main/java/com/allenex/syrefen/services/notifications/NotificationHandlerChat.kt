/*
 * Handles chat-message notifications. show saves every incoming message with a profile id to the
 * chat repository. It posts a system notification with the sender's thumbnail unless the user is
 * viewing that attendee's screen in the foreground. open first checks that the notification's
 * profile is the one logged into its event. If so, it navigates with Flow to the attendee's chat
 * tab when that event is current, or to a standalone chat screen otherwise. If not, it shows a
 * dialog asking the user to log into the event. The open path runs lookups on the io scheduler and
 * returns to the main thread for navigation and dialogs.
 */
package com.allenex.syrefen.services.notifications

import android.content.Context
import androidx.appcompat.app.AlertDialog
import com.allenex.syrefen.attendees.data.AttendeeRole
import com.allenex.syrefen.attendees.data.AttendeesRepository
import com.allenex.syrefen.attendees.ui.details.AttendeeDetailsTab
import com.allenex.syrefen.chats.data.ChatMessage
import com.allenex.syrefen.chats.data.ChatRepository
import com.allenex.syrefen.multievent.data.EventsRepository
import com.allenex.syrefen.profile.data.ProfileRepository
import com.allenex.syrefen.services.app.AppStateSource
import com.allenex.syrefen.services.event.EventsManager
import com.allenex.syrefen.services.navigation.AttendeeIdSource
import com.allenex.syrefen.services.config.TraversalHolder
import com.allenex.syrefen.ui.ChatKey
import com.allenex.syrefen.ui.attendees.AttendeeKey
import flow.Flow
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.Maybe
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.Callable
import ru.dumpkazan.R

class NotificationHandlerChat(
        private val state: AppStateSource,
        private val events: EventsManager,
        private val eventInfo: EventsRepository,
        private val attendees: AttendeesRepository,
        private val profiles: ProfileRepository,
        private val chats: ChatRepository,
        private val traversal: TraversalHolder,
        private val notificationsPresenter: NotificationDisplay
) : NotificationHandler<Notification.Chat> {

    override fun show(context: Context, notification: Notification.Chat) {
        // A notification without a profile id is dropped entirely, so nothing is saved or shown.
        notification.extra?.profileId?.let(fun (profileId: Long) {
            // Skip the notification while the screen of this attendee is shown in the foreground
            Maybe.fromCallable(Callable { traversal.traversal })
                    .map { traversal ->
                        if (state.isBackground)
                            // In the background the notification is always shown.
                            true
                        else {
                            // If the top screen is not an AttendeeIdSource, id is null and
                            // differs, so the notification shows. A null traversal makes the Maybe
                            // empty, and toSingle(true) then also chooses to show.
                            val id = (traversal.destination.top<Any>() as? AttendeeIdSource)?.getId()

                            // For example, with attendee 7's screen on top, a message from
                            // attendee 7 gives false. The message is still saved by the next step,
                            // but ShowFilter then drops it before any notification is built.
                            id != notification.payload.attendeeId
                        }
                    }
                    .toSingle(true)
                    .flatMap { show -> chats.saveMessageFromNotification(buildChatMessage(notification), profileId, state.isBackground).toSingleDefault(show) }
                    .filter(ShowFilter)
                    .flatMap { attendees.findAttendee(notification.payload.attendeeId)
                            .flatMap { attendee ->
                                Maybe.fromCallable(Callable { attendee.thumbnail })
                                        .map { image -> ChatPayload(notification, image) }
                                        .defaultIfEmpty(ChatPayload(notification, null))
                            }
                            .defaultIfEmpty(ChatPayload(notification, null))
                    }
                    .subscribeOn(Schedulers.io())
                    .subscribe({ data ->
                        notificationsPresenter.show(data.message) { val builder = this
                            // A missing attendee or thumbnail leaves data.image null, so the
                            // notification is built without a picture.
                            val payload = data.message.payload
                            // Payloads that need acceptance show their title instead of the
                            // message text. createdAt is passed as epoch milliseconds for the
                            // message timestamp.
                            builder.setMessage(context, payload.name, if (payload.shouldAccept) payload.title else payload.message, payload.createdAt.time, data.image)
                        }
                    }, ErrorLogger)
        })
    }

    override fun open(context: Context, notification: Notification.Chat) {
        // Without both an event id and a profile id, tapping the notification does nothing.
        val eventId = notification.extra?.eventId ?: return
        val profileId = notification.extra?.profileId ?: return

        // An event with no profile yields -1, which the check below rejects, so the login message
        // appears instead of the chat.
        profiles.findByEvent(eventId)
                .map(ProfileIdMapper)
                .toSingle(-1L)
                .map { p -> p != -1L && p == profileId }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { show ->
                    if (show)
                        showChatNotification(context, notification)
                    else
                        showEventLoginMessage(context, eventId)
                }
    }

    private fun showChatNotification(context: Context, chat: Notification.Chat) {
        val eventId = chat.extra?.eventId ?: return

        // With no current event, -1 never equals the notification's event id, so navigation falls
        // through to the standalone ChatKey screen.
        events.currentEvents()
                .map(EventIdMapper)
                .defaultIfEmpty(-1L)
                .map { id -> id == eventId }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { opened ->
                    if (opened)
                        // The event is already open, so the attendee details screen is opened with
                        // its chat tab selected.
                        Flow.get(context).set(
                                AttendeeKey(
                                        eventId,
                                        chat.payload.attendeeId,
                                        chat.payload.name,
                                        AttendeeRole.ATTENDEE,
                                        AttendeeDetailsTab.Type.CHAT
                                )
                        )
                    else
                        Flow.get(context)
                                .set(
                                        ChatKey(
                                                eventId,
                                                chat.payload.attendeeId,
                                                chat.payload.name
                                        )
                                )
                }
    }

    private fun showEventLoginMessage(context: Context, eventId: Long) {
        // A missing event and an empty title both lead to the generic login error. Otherwise the
        // event title is inserted into the message.
        eventInfo.getEvent(eventId)
                .map { event ->
                    if (event.title.isNullOrEmpty())
                        context.resources.getString(R.string.error_event_login_empty)
                    else
                        context.resources.getString(R.string.error_event_login, event.title)
                }
                .toSingle(context.resources.getString(R.string.error_event_login_empty))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { message ->
                    AlertDialog.Builder(context)
                            .setMessage(message)
                            .setPositiveButton(R.string.common_ok, null)
                            .show()
                }
    }

    /**
     * Rebuilds the pushed message with SYNCED status and uses createdAt for both timestamps, so
     * the repository stores it as already synced.
     */
    private fun buildChatMessage(chat: Notification.Chat): ChatMessage {
        return ChatMessage(
                chat.payload.messageId,
                ChatMessage.Type.UNSPECIFIED,
                ChatMessage.Status.SYNCED,
                chat.payload.message,
                chat.payload.attendeeId,
                chat.payload.roomId,
                chat.payload.createdAt,
                chat.payload.createdAt
        )
    }

    /**
     * Carries the chat notification together with the sender's thumbnail value, which is null when
     * none was found.
     */
    class ChatPayload(val message: Notification.Chat, val image: String?)
}
