/*
 * ChatException subtype that passes its optional error to the base.
 */
package com.allenex.syrefen.chats.service

class ChatInvalidRoomException(error: ChatError?) : ChatException(error)
