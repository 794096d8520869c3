/*
 * Pairs an attendee id with a name for display in the chat list.
 */
package com.allenex.syrefen.chats.ui.chats

data class UserItem(
        val attendeeId: Long,
        val name: String
)
