/*
 * Bundles the room, the message and an attendee id for creating a message.
 */
package com.allenex.syrefen.chats.service

data class CreateMessageRequest(
    val room: RoomState,
    val message: RoomMessage,
    val attendeeId: Long
)
