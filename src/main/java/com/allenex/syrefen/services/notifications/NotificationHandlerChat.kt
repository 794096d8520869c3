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
import io.reactivex.k_2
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
        // Chat notifications without a profile id are ignored entirely.
        notification.extra?.profileId?.let(fun (profileId: Long) {
            // Skip the notification while the screen of this attendee is shown in the foreground
            k_2.a(Callable { traversal.traversal })
                    .f { traversal ->
                        if (state.isInBackground())
                            // In the background nothing is on screen, so the notification is
                            // always shown.
                            true
                        else {
                            // A screen that is not an AttendeeIdSource gives a null id, which
                            // never equals the attendee id, so the notification is shown.
                            val id = (traversal.b.e() as? AttendeeIdSource)?.id

                            id != notification.payload.attendeeId
                        }
                    }
                    .b(true)
                    .a { show -> chats.saveMessageFromNotification(buildChatMessage(notification), profileId, state.isInBackground()).a(show) }
                    .a(ShowFilter)
                    .a { attendees.findAttendee(notification.payload.attendeeId)
                            .a { attendee ->
                                k_2.a(Callable { attendee.thumbnail })
                                        .f { image -> ChatPayload(notification, image) }
                                        .a(ChatPayload(notification, null))
                            }
                            .b(ChatPayload(notification, null))
                            .h()
                    }
                    .b(Schedulers.b())
                    .a({ data ->
                        notificationsPresenter.show(data.message) { builder ->
                            val payload = data.message.payload
                            // Messages that must be accepted show the payload title instead of the
                            // message text.
                            builder.applyMessagingStyle(context, payload.name, if (payload.shouldAccept) payload.title else payload.message, payload.createdAt.time, data.image)
                        }
                    }, ErrorLogger)
        })
    }

    override fun open(context: Context, notification: Notification.Chat) {
        // Both ids are required; a notification missing either one opens nothing.
        val eventId = notification.extra?.eventId ?: return
        val profileId = notification.extra?.profileId ?: return

        profiles.findById(eventId)
                .f(ProfileIdMapper)
                .b(-1L)
                .e { p -> p != -1L && p == profileId }
                .b(Schedulers.b())
                .a(AndroidSchedulers.a())
                .e { show ->
                    if (show)
                        // The chat opens only when the stored profile for this event is the
                        // profile the notification was sent to.
                        showChatNotification(context, notification)
                    else
                        showEventLoginMessage(context, eventId)
                }
    }

    private fun showChatNotification(context: Context, chat: Notification.Chat) {
        val eventId = chat.extra?.eventId ?: return

        events.observeEvents()
                .f(EventIdMapper)
                .a(-1L)
                .f { id -> id == eventId }
                .b(Schedulers.b())
                .a(AndroidSchedulers.a())
                .c { opened ->
                    if (opened)
                        // When the notification's event is the open one, the chat is shown as a
                        // tab of the attendee details screen.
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
        eventInfo.getEvent(eventId)
                .f { event ->
                    if (event.title.isNullOrEmpty())
                        context.resources.getString(R.string.error_event_login_empty)
                    else
                        context.resources.getString(R.string.error_event_login, event.title)
                }
                .b(context.resources.getString(R.string.error_event_login_empty))
                .b(Schedulers.b())
                .a(AndroidSchedulers.a())
                .e { message ->
                    AlertDialog.Builder(context)
                            .setMessage(message)
                            .setPositiveButton(R.string.common_ok, null)
                            .c()
                }
    }

    /**
     * The message is stored as already synced, with its creation time also used for the second
     * timestamp.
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
     * image is null when the attendee or its thumbnail could not be found.
     */
    class ChatPayload(val message: Notification.Chat, val image: String?)
}
