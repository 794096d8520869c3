/*
 * Names the id types the chat service passes around.
 */
package com.allenex.syrefen.chats.service

/** A room id (the server's, or a local one while the room is pending). */
typealias RoomId = String

typealias AttendeeId = Long

typealias MessageId = String
