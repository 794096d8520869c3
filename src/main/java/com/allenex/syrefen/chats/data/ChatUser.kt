/*
 * Defines a chat member row, keyed by attendee id, with its status stored as an ordinal.
 */
package com.allenex.syrefen.chats.data

/**
 * A row of chat_users: a chat member, known by attendee id.
 */
data class ChatUser(val attendeeId: Long,
                    val name: String,
                    val status: Status) {

    enum class Status {
        PENDING,
        SYNCED
    }
}
