/*
 * Declares the Rx streams behind the chat list: an attendee's rooms, and for each room its
 * attendees and newest message.
 */
package com.allenex.syrefen.chats.ui.chats

import io.reactivex.Observable

/**
 * The chat list's queries (ChatRoomDaoImpl).
 */
interface ChatsRepository {

    /** The rooms of the attendee that hold at least one message. */
    fun observeChatsFor(attendeeId: Long): Observable<List<RoomItem>>

    fun observeAttendees(roomId: String): Observable<List<UserItem>>

    /** The room's newest message. */
    fun observeUser(roomId: String): Observable<MessageItem>
}
