/*
 * Holds one message's text, the attendee id it belongs to and its update time.
 */
package com.allenex.syrefen.chats.ui.chats

import java.util.Date

data class MessageItem(

        val message: String,

        val attendeeId: Long,

        val updatedDate: Date
)
