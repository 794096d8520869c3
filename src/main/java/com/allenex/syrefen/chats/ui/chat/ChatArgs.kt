package com.allenex.syrefen.chats.ui.chat

/** The chat with [attendeeId] (named [attendeeName]) in the event [eventId]. */
data class ChatArgs(val eventId: Long, val attendeeId: Long, val attendeeName: String)
