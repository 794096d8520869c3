/*
 * ChatException subtype that passes its optional error to the base.
 */
package com.allenex.syrefen.chats.service

class ChatInvalidUserException(error: ChatError?) : ChatException(error)
