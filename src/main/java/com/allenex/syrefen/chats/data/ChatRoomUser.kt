package com.allenex.syrefen.chats.data

/**
 * A row of chat_rooms_users: a member of a room.
 */
data class ChatRoomUser(val roomId: String, val attendeeId: Long)
