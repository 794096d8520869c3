/*
 * Declares the navigation targets the chat list calls out to.
 */
package com.allenex.syrefen.chats.ui.chats

/** Where the chat list leads: a chat, or the search for an attendee to start one with. */
interface ChatsNavigator {

    /**
     * These three values match the fields of ChatArgs for a chat screen.
     */
    fun openChat(eventId: Long, id: Long, attendeeName: String)

    fun onNewChatClicked()
}
