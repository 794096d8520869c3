/*
 * Models the two kinds of message row as a sealed class, so each kind is bound by its own module.
 */
package com.allenex.syrefen.chats.ui.messages.item

import com.allenex.syrefen.chats.data.ChatMessage
import com.minyushov.adapter.AdapterItem
import java.util.Date

/** A chat message row: received from the other attendee, or written here with its delivery status. */
sealed class MessageItem : AdapterItem {

    abstract val id: String
    /**
     * Null unless the message has a local id; MessageModule keeps a row when the id changes but
     * this value stays equal.
     */
    abstract val localId: String?
    abstract val date: Date
    abstract val text: CharSequence

    data class IncomingMessage(
        override val id: String,
        override val localId: String?,
        override val date: Date,
        override val text: CharSequence
    ) : MessageItem()

    data class OutgoingMessage(
        override val id: String,
        override val localId: String?,
        override val date: Date,
        override val text: CharSequence,
        val status: ChatMessage.Status
    ) : MessageItem()
}
