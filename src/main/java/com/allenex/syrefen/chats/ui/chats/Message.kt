package com.allenex.syrefen.chats.ui.chats

import java.util.Date

/**
 * Data class, so two messages with equal fields compare equal.
 */
internal data class Message(

        val message: String,

        val attendeeId: Long,

        val updatedDate: Date
)
