/*
 * Drives the chat screen for one event id and one attendee id by combining the chat service's
 * sessions, the messages repository and the profile repository. Most operations first resolve the
 * room through loadRoomState, which looks up the profile for the event and then the room page for
 * the attendee. They then act on the session that chatsService.session(eventId) provides.
 * observeMessages streams the room's history together with the profile, attaches a highlighted
 * message id and turns each result into adapter items through buildViewState. No mutable state is
 * kept between calls, so every call looks up the room again.
 */
package com.allenex.syrefen.chats.ui.messages

import android.text.SpannableString
import android.text.util.Linkify
import androidx.core.text.util.LinkifyCompat
import com.allenex.syrefen.api.content.entities.accentColor
import com.allenex.syrefen.auth.data.AuthTokensRepository
import com.allenex.syrefen.chats.R
import com.allenex.syrefen.chats.contract.ChatInteractor
import com.allenex.syrefen.chats.data.ChatRoom
import com.allenex.syrefen.chats.service.ChatService
import com.allenex.syrefen.chats.service.ChatSession
import com.allenex.syrefen.chats.ui.messages.item.DateItem
import com.allenex.syrefen.chats.ui.messages.item.MessageItem
import com.allenex.syrefen.chats.ui.messages.item.StatusItem
import com.allenex.syrefen.chats.ui.messages.item.UnreadItem
import com.allenex.syrefen.events.ContentRepository
import com.allenex.syrefen.events.EventSettingsStore
import com.allenex.syrefen.multievent.data.EventsRepository
import com.allenex.syrefen.profile.data.ProfileEntity
import com.allenex.syrefen.profile.data.ProfileRepository
import com.allenex.syrefen.services.app.AppStateSource
import com.minyushov.adapter.AdapterItem
import io.reactivex.Completable
import io.reactivex.Maybe
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.functions.BiFunction
import io.reactivex.internal.functions.Functions
import io.reactivex.schedulers.Schedulers
import org.koin.core.KoinComponent
import org.koin.core.inject
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.concurrent.TimeUnit

class ChatMessagesModel(
        private val eventId: Long,
        private val attendeeId: Long
) : ChatInteractor, KoinComponent {

    /**
     * Snapshot of one room, its current message list and the profile it is viewed by.
     */
    private data class RoomState(val room: RoomInvitation, val messages: List<ChatMessageItem>, val profile: ProfileEntity)

    /**
     * Pairs a snapshot with the message id that the UnreadItem marker is placed after; null means
     * no marker.
     */
    private class HighlightState(val state: RoomState, val highlightedMessageId: String? = null)

    private val appStateService: AppStateSource by inject()

    private val chatsService: ChatService by inject()

    private val chatsDao: MessagesRepository by inject()

    private val profiles: ProfileRepository by inject()

    private val eventSettings: EventSettingsStore by inject()

    private val contentInfo: ContentRepository by inject()

    private val tokens: AuthTokensRepository by inject()

    private val eventsRepository: EventsRepository by inject()

    /**
     * When the room lookup finds no room, the Completable completes without touching the session.
     */
    override fun refresh() = chatsService.session(eventId).flatMapCompletable { session ->
        loadRoomState().flatMapCompletable { room ->
            Completable.fromAction {
                // Runs only when the Completable is subscribed, after both the session and the
                // room have resolved.
                session.setActiveRoom(room.id)
            }
        }
    }

    override fun observeAppState() = appStateService.observeState

    /**
     * The room lookup runs once here only to decide whether the stream opens with an empty state;
     * the room actually shown comes from the stream below.
     */
    override fun observeMessages() = loadRoomState().isEmpty
            .flatMapObservable { noRoom ->
                val observable = profiles.observeById(eventId)
                        .map { it.id }
                        .filter { it != -1L }
                        .switchMap {
                            // switchMap drops the previous room stream whenever a new profile id
                            // arrives.
                            chatsDao.loadMessage(attendeeId, it)
                        }
                        .switchMap { room ->
                            // an empty history is delivered with a short delay
                            val messages = chatsDao.loadHistory(room.id).switchMap {
                                if (it.isEmpty()) {
                                    // Because of the switchMap, a non-empty history arriving
                                    // within 350 ms replaces the delayed empty list before it is
                                    // ever emitted.
                                    Observable.just(it).delay(350, TimeUnit.MILLISECONDS)
                                } else {
                                    Observable.just(it)
                                }
                            }

                            val profile = profiles.observeById(eventId)
                                    .filter { it.id != -1L }

                            // Emits only after both the history and a profile with an id other
                            // than -1 have produced a value, then again on every change to either.
                            Observable.combineLatest(messages, profile, BiFunction<List<ChatMessageItem>, ProfileEntity, RoomState> { messages, profile ->
                                RoomState(room, messages, profile)
                            })
                        }
                        .concatMapSingle { state ->
                            chatsDao.sendMessage(state.room.id, state.profile.id)
                                    .map { HighlightState(state, highlightedMessageId = it) }
                                    .switchIfEmpty(Single.just(HighlightState(state)))
                        }
                        .scan { last, new -> HighlightState(new.state, highlightedMessageId = last.highlightedMessageId) }
                        .map { buildViewState(it) }
                        .distinctUntilChanged()

                return@flatMapObservable if (noRoom) {
                    // Gives the UI an empty state right away when no room existed at subscription
                    // time.
                    observable.startWith(ChatInteractor.MessagesState())
                } else {
                    observable
                }
            }

    override fun isOnline() = tokens.hasCredentials(eventId)

    /**
     * Emits nothing while no session matches this event id.
     */
    override fun observeLoadingState() = observeSession().switchMap {
        it.observeLoadingState()
    }

    override fun markRead() = chatsService.session(eventId).flatMapCompletable { session ->
        loadRoomState().flatMapCompletable { room ->
            session.markRead(room.id)
        }
    }

    override fun observeSessionState() = observeSession().switchMap {
        it.observeState()
    }

    override fun loadHistory(fromDate: Date) = chatsService.session(eventId).flatMapCompletable { session ->
        loadRoomState().flatMapCompletable { room ->
            Completable.fromAction {
                session.loadHistory(room.id, fromDate)
            }
        }
    }

    override fun acceptInvitation(message: String): Completable {
        return chatsService.session(eventId).flatMapCompletable { session ->
            return@flatMapCompletable loadRoomState().isEmpty.flatMapCompletable { isEmpty ->
                if (isEmpty) {
                    session.setAttendeeName(attendeeId, message)
                } else {
                    loadRoomState().map { it.id }.flatMapCompletable {
                        session.sendMessage(it, attendeeId, message)
                    }
                }
            }
        }
    }

    /**
     * Builds the items in this order: an optional status row, then the messages, with a DateItem
     * placed after each calendar day's group. For example, messages on days 5, 5 and 6 give m1,
     * m2, Date(5), m3, Date(6).
     */
    private fun buildViewState(highlight: HighlightState): ChatInteractor.MessagesState {
        val messagesCount = highlight.state.messages.size
        val items = ArrayList<AdapterItem>(messagesCount)
        // The cleared calendar reports YEAR as unset until the first message, which marks the
        // start of the first day group.
        val lastDate = Calendar.getInstance(Locale.US).apply {
            clear()
        }
        val currentDate = Calendar.getInstance(Locale.US)
        val status = highlight.state.room.invitationStatus
        // A status row appears only when there is at least one message, and only for the four
        // listed statuses.
        if (highlight.state.messages.isNotEmpty()) {
            when (status) {
                ChatRoom.InvitationStatus.WAITING -> items.add(StatusItem.Waiting(R.string.chat_invitation_waiting))
                ChatRoom.InvitationStatus.PENDING -> items.add(StatusItem.Waiting(R.string.chat_invitation_pending))
                ChatRoom.InvitationStatus.DECLINED -> items.add(StatusItem.Declined(R.string.chat_invitation_declined))
                ChatRoom.InvitationStatus.BLOCKED -> items.add(StatusItem.Declined(R.string.chat_invitation_blocked))
                else -> {}
            }
        }

        for (message in highlight.state.messages) {
            val time = message.createdDate
            currentDate.time = time
            if (!lastDate.isSet(Calendar.YEAR)
                    || lastDate.get(Calendar.YEAR) != currentDate.get(Calendar.YEAR)
                    || lastDate.get(Calendar.DAY_OF_YEAR) != currentDate.get(Calendar.DAY_OF_YEAR)) {
                if (lastDate.isSet(Calendar.YEAR)) {
                    items.add(DateItem(lastDate.time))
                }
                // Only the year and the day of year are copied, so the time of day never splits a
                // group.
                lastDate[Calendar.YEAR] = currentDate[Calendar.YEAR]
                lastDate[Calendar.DAY_OF_YEAR] = currentDate[Calendar.DAY_OF_YEAR]
            }

            // A message counts as outgoing when its attendeeId equals the viewing profile's id,
            // and only outgoing items carry the delivery status.
            items += if (message.attendeeId == highlight.state.profile.id) {
                MessageItem.OutgoingMessage(message.id, message.localId, time,
                        SpannableString.valueOf(message.message).apply { LinkifyCompat.addLinks(this, Linkify.ALL) },
                        message.status)
            } else {
                MessageItem.IncomingMessage(message.id, message.localId, time,
                        SpannableString.valueOf(message.message).apply { LinkifyCompat.addLinks(this, Linkify.ALL) })
            }

            if (highlight.highlightedMessageId != null && message.id == highlight.highlightedMessageId) {
                items += UnreadItem
            }
        }

        // Closes the last day group, which the loop itself never flushes.
        if (lastDate.isSet(Calendar.YEAR)) {
            items += DateItem(lastDate.time)
        }
        // Both dates are null when the list is empty.
        return ChatInteractor.MessagesState(items, highlight.state.messages.lastOrNull()?.createdDate,
                highlight.state.messages.firstOrNull()?.createdDate,
                status)
    }

    private fun observeSession() = chatsService.listSessions().switchMapMaybe { activeSessions ->
        Maybe.fromCallable<ChatSession> {
            // A null result makes the Maybe complete empty, so a session list without a match
            // emits nothing.
            activeSessions.firstOrNull { it.currentUserId == eventId }
        }
    }

    /**
     * The profile and room lookups run again on every call, so the result reflects current
     * repository data.
     */
    private fun loadRoomState() = profiles
            .findByEvent(eventId)
            .flatMap { chatsDao.loadPage(attendeeId, it.id) }

    /**
     * Fire-and-forget: the call runs on the io scheduler, and both its completion and any error
     * are ignored.
     */
    override fun deleteMessage(messageId: String) {
        chatsService.session(eventId).flatMapCompletable {
            it.deleteMessage(messageId)
        }.subscribeOn(Schedulers.io()).subscribe(Functions.EMPTY_ACTION, Functions.emptyConsumer())
    }

    /**
     * The room lookup acts only as a gate, so sendPendingMessage is not called when no room is
     * found.
     */
    override fun leaveRoom(messageId: String) = chatsService.session(eventId).flatMapCompletable { session ->
        loadRoomState().flatMapCompletable {
            session.sendPendingMessage(messageId)
        }
    }

    /**
     * Despite its name, this emits the event's accent color for the current locale. A new locale
     * from observeName cancels the previous streams, and watch updates are merged with a single
     * load.
     */
    override fun observeUnreadCount(): Observable<Int> = contentInfo.observeName(eventId)
            .switchMap { locale: String ->
                eventSettings
                        .watch(eventId, locale)
                        .map { it.accentColor }
                        .mergeWith(
                                eventSettings
                                        .load(eventId, locale)
                                        .map { it.accentColor }
                                        .onErrorResumeNext { _: Throwable ->
                                            // fall back to the event color, then to the default color
                                            eventsRepository.getEvent(eventId)
                                                    .map { it.color?.value ?: -9479941 }
                                                    .toSingle(-9479941)
                                        }
                                        .toObservable()
                        )
            }
}
