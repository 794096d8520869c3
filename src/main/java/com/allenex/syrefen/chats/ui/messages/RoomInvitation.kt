/*
 * Immutable pairing of a room id with its invitation status, with a compact toString.
 */
package com.allenex.syrefen.chats.ui.messages

import com.allenex.syrefen.chats.data.ChatRoom

data class RoomInvitation(val id: String,
                          val invitationStatus: ChatRoom.InvitationStatus) {

    override fun toString(): String = "Room(id=$id, invitationStatus=$invitationStatus)"
}
