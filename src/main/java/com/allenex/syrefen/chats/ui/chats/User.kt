package com.allenex.syrefen.chats.ui.chats

/**
 * Data class compared by both attendee id and name.
 */
internal data class User(
        val attendeeId: Long,
        val name: String
)
