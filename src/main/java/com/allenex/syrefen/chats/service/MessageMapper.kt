/*
 * Converts messages and room statuses from the garnevan library's data types into the app's chat
 * types. Each enum is mapped one to one, and an exhaustive when with no else branch means a new
 * library constant stops compiling until it is mapped here.
 */
package com.allenex.syrefen.chats.service

import com.allenex.syrefen.chats.data.ChatMessage
import com.allenex.syrefen.chats.data.ChatRoom
import java.util.Date
import garnevan.data.Room

/**
 * The status is always SYNCED because the source is a server message. A missing or non-numeric
 * user id becomes -1. Null dates become Date(0), the epoch, so later date comparisons never see
 * null.
 */
internal fun garnevan.data.Message.toChatMessage(): ChatMessage {
    return ChatMessage(
            id = id,
            type = type.toChatType(),
            status = ChatMessage.Status.SYNCED,
            message = message,
            attendeeId = user?.id?.toLongOrNull() ?: -1,
            roomId = roomId,
            updatedDate = updateDate ?: Date(0),
            createdDate = createDate ?: Date(0)
    )
}

internal fun Room.Status.asInvitationStatus(): ChatRoom.InvitationStatus = when (this) {
    Room.Status.ACCEPTED -> ChatRoom.InvitationStatus.ACCEPTED
    Room.Status.WAITING -> ChatRoom.InvitationStatus.WAITING
    Room.Status.PENDING -> ChatRoom.InvitationStatus.PENDING
    Room.Status.DECLINED -> ChatRoom.InvitationStatus.DECLINED
    Room.Status.BLOCKED -> ChatRoom.InvitationStatus.BLOCKED
}

private fun garnevan.data.Message.Type.toChatType(): ChatMessage.Type = when (this) {
    garnevan.data.Message.Type.MESSAGE_REMOVED -> ChatMessage.Type.MESSAGE_REMOVED
    garnevan.data.Message.Type.ROOM_NAME_CHANGED -> ChatMessage.Type.ROOM_NAME_CHANGED
    garnevan.data.Message.Type.UNSPECIFIED -> ChatMessage.Type.UNSPECIFIED
    garnevan.data.Message.Type.USER_ADDED -> ChatMessage.Type.USER_ADDED
    garnevan.data.Message.Type.USER_JOINED -> ChatMessage.Type.USER_JOINED
    garnevan.data.Message.Type.USER_LEFT -> ChatMessage.Type.USER_LEFT
    garnevan.data.Message.Type.USER_REMOVED -> ChatMessage.Type.USER_REMOVED
    garnevan.data.Message.Type.WELCOME -> ChatMessage.Type.WELCOME
}
