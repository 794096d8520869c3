/*
 * Defines one chat message row with its kind and its send state. ChatDaoImpl writes both enums as
 * ordinals, so what a stored row reads back as depends on the order of the constants below.
 */
package com.allenex.syrefen.chats.data

import java.util.Date

/**
 * A row of chat_messages. A message written here is PENDING under a random id (which is also its local id)
 * until the server's copy replaces it as SYNCED; a failed send is ERROR.
 */
data class ChatMessage(val id: String,
                       val type: Type,
                       val status: Status,
                       val message: String,
                       val attendeeId: Long,
                       val roomId: String,
                       val updatedDate: Date,
                       val createdDate: Date,
                       val localId: String? = null) {

    /**
     * Stored by ordinal, so add new kinds only at the end. Reordering the constants would change
     * what rows already saved read back as.
     */
    enum class Type {
        ROOM_NAME_CHANGED,
        USER_ADDED,
        USER_REMOVED,
        USER_JOINED,
        USER_LEFT,
        WELCOME,
        MESSAGE_REMOVED,
        UNSPECIFIED
    }

    enum class Status {
        PENDING,
        SYNCED,
        ERROR
    }
}
