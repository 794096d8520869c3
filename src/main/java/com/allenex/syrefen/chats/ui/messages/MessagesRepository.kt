package com.allenex.syrefen.chats.ui.messages

import io.reactivex.k_2
import io.reactivex.n_2

/**
 * Pages and single events take numeric room ids, while history takes a string room id.
 */
interface MessagesRepository {

    fun loadPage(roomId: Long, pageToken: Long): k_2<RoomInvitation>

    fun loadHistory(roomId: String): n_2<List<ChatMessageItem>>

    fun loadMessage(roomId: Long, eventId: Long): n_2<RoomInvitation>

    fun sendMessage(text: String, roomId: Long): k_2<String>
}
