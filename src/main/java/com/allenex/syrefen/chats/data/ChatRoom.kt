/*
 * Defines the local room row. Both of its enums are saved as ordinals, as ChatDaoImpl.saveRoom
 * writes them.
 */
package com.allenex.syrefen.chats.data

import java.util.Date

/**
 * A row of chat_rooms: a direct room as the profile sees it. A room made here before the server knows it
 * is PENDING under a random id, and SYNCED once the server's room takes its place.
 */
data class ChatRoom(val id: String,
                    val name: String,
                    val unread: Int,
                    val status: Status,
                    val invitationStatus: InvitationStatus,
                    val lastSeenDate: Date,
                    val updatedDate: Date) {

    enum class Status {
        PENDING,
        SYNCED
    }

    /**
     * ChatDaoImpl.getInvitationStatus falls back to WAITING when the two users share no room.
     * Stored rows keep the position of a constant, so keep this order.
     */
    enum class InvitationStatus {
        ACCEPTED,
        WAITING,
        PENDING,
        DECLINED,
        BLOCKED
    }
}
