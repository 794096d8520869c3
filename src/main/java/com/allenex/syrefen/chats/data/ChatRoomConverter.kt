/*
 * Maps the room enums to and from the integers stored in chat_rooms.
 */
package com.allenex.syrefen.chats.data

/**
 * The room enums are stored by ordinal.
 */
class ChatRoomConverter {

    fun invitationStatusToOrdinal(status: ChatRoom.InvitationStatus): Int = status.ordinal

    /**
     * This is an index lookup: 0 reads ACCEPTED, 4 reads BLOCKED, and any other value throws
     * ArrayIndexOutOfBoundsException.
     */
    fun ordinalToInvitationStatus(ordinal: Int): ChatRoom.InvitationStatus = ChatRoom.InvitationStatus.values()[ordinal]

    fun statusToOrdinal(status: ChatRoom.Status): Int = status.ordinal

    fun ordinalToStatus(ordinal: Int): ChatRoom.Status = ChatRoom.Status.values()[ordinal]
}
