/*
 * Holds a chat room's id, its unread count, its invitation status and its last update time.
 */
package com.allenex.syrefen.chats.ui.chats

import com.allenex.syrefen.chats.data.ChatRoom

import java.util.Date

data class RoomItem(
        val id: String,
        val unread: Int,
        val invitationStatus: ChatRoom.InvitationStatus,
        val updatedDate: Date
)
