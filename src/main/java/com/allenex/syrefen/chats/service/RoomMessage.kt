/*
 * Immutable message record linking server and local ids to room and attendee.
 */
package com.allenex.syrefen.chats.service

data class RoomMessage(val id: String, val localId: String, val roomId: String, val message: String, val attendeeId: Long)
