/*
 * Declares the chat data source, which returns RxJava Maybe and Observable streams for room pages,
 * message history, single messages and sending text.
 */
package com.allenex.syrefen.chats.ui.messages

import io.reactivex.Maybe
import io.reactivex.Observable

interface MessagesRepository {

    fun loadPage(roomId: Long, pageToken: Long): Maybe<RoomInvitation>

    fun loadHistory(roomId: String): Observable<List<ChatMessageItem>>

    fun loadMessage(roomId: Long, eventId: Long): Observable<RoomInvitation>

    fun sendMessage(text: String, roomId: Long): Maybe<String>
}
