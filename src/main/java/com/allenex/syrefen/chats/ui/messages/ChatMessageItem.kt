/*
 * Immutable UI model for one chat message: its id, status, text, sender attendee id, creation date
 * and an optional local id, with a toString that prints every field.
 */
package com.allenex.syrefen.chats.ui.messages

import com.allenex.syrefen.chats.data.ChatMessage
import java.util.Date

data class ChatMessageItem(val id: String,
                           val status: ChatMessage.Status,
                           val message: String,
                           val attendeeId: Long,
                           val createdDate: Date,
                           val localId: String?) {

    override fun toString(): String =
            "Message(id=$id, status=$status, message=$message, attendeeId=$attendeeId, createdDate=$createdDate, localId=$localId)"
}
