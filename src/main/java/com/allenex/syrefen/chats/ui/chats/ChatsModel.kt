/*
 * Supplies one profile's chat list and loading state, both keyed by chatId. Loading state comes
 * from the first active session whose current user id equals chatId. The chat list follows the
 * profile and its rooms, and pairs each room's other participant with its latest message to build
 * a ChatItem. Items are sorted newest first, and any error ends the stream with one empty list.
 */
package com.allenex.syrefen.chats.ui.chats

import com.allenex.syrefen.attendees.data.AttendeesRepository
import com.allenex.syrefen.chats.data.ChatRoom
import com.allenex.syrefen.chats.service.ChatService
import com.allenex.syrefen.chats.service.ChatSession
import com.allenex.syrefen.profile.data.ProfilesRepository
import io.reactivex.Maybe
import io.reactivex.Observable
import io.reactivex.functions.BiFunction
import org.koin.core.KoinComponent
import org.koin.core.inject
import rx.transform.CastingTransformer

class ChatsModel(
    private val chatId: Long
) : ChatsDataSource, KoinComponent {

    /**
     * Koin resolves these lazily, on first use, not at construction.
     */
    private val chatsService: ChatService by inject()
    private val chatsDao: ChatsRepository by inject()
    private val profiles: ProfilesRepository by inject()
    private val attendees: AttendeesRepository by inject()

    override fun observeLoadingState(): Observable<ChatSession.LoadingState> = chatsService.listSessions()
        .flatMapMaybe { activeSessions ->
            Maybe.fromCallable<ChatSession> {
                // A null from fromCallable completes the Maybe empty, so no emission follows when
                // no session matches.
                activeSessions.firstOrNull { it.currentUserId == chatId }
            }
        }
        .switchMap { it.observeLoadingState() }

    /**
     * switchMap drops the previous profile's room streams when the profile emits again.
     */
    override fun observeChats(): Observable<List<ChatItem>> = profiles.observeById(chatId)
        .switchMap { profile ->
            chatsDao.observeChatsFor(profile.id).map { rooms ->
                rooms.map { room ->
                    val user = chatsDao.observeAttendees(room.id)
                        .switchMap { users ->
                            attendees.getAttendees(profile.eventId, users.map { it.attendeeId }).map {
                                // The other participant is the first attendee whose id differs
                                // from the profile's.
                                val attendee = it.firstOrNull { it.attendeeId != profile.id }

                                var firstName = attendee?.firstName
                                val lastName = attendee?.lastName
                                val image = attendee?.image
                                // -1 marks an item with no resolved attendee.
                                var id = attendee?.attendeeId ?: -1L

                                // No attendee name known: fall back to the chat user's name
                                if (firstName.isNullOrEmpty() && lastName.isNullOrEmpty()) {
                                    // Only the first name and id are replaced here; lastName and
                                    // image keep the attendee's values, null when there was no
                                    // attendee.
                                    val other = users.firstOrNull { it.attendeeId != profile.id }

                                    if (other != null) {
                                        firstName = other.name
                                        id = other.attendeeId
                                    }
                                }

                                // verified is false whenever no attendee was found.
                                ChatItem.User(
                                    id = id,
                                    firstName = firstName,
                                    lastName = lastName,
                                    image = image,
                                    verified = attendee?.authorized ?: false,
                                )
                            }
                        }
                        .distinctUntilChanged()

                    // Repeated identical values are dropped so they do not rebuild the combined
                    // item.
                    val message = chatsDao.observeUser(room.id).distinctUntilChanged()

                    // Emits nothing for a room until both the user and the message stream have
                    // emitted at least once.
                    Observable.combineLatest(
                        user,
                        message,
                        BiFunction<ChatItem.User, MessageItem, ChatItem> { user, msgItem ->
                            val hasNewMessage =
                                msgItem.attendeeId != profile.id && msgItem.updatedDate.after(room.updatedDate)
                            // With room.unread at 0, a message from someone else updated after the
                            // room's updatedDate still marks the item unread.
                            ChatItem(
                                eventId = profile.eventId,
                                mUser = user,
                                hasUnreadMessages = room.unread > 0 || hasNewMessage,
                                pending = room.invitationStatus == ChatRoom.InvitationStatus.PENDING,
                                text = msgItem.message,
                                lastUpdateTime = msgItem.updatedDate
                            )
                        }
                    )
                }
            }
        }
        .compose(CastingTransformer(ChatItem::class.java))
        .map { it.sortedByDescending { it.lastUpdateTime } }
        .onErrorResumeNext(Observable.just(emptyList()))
}
