/*
 * Holds one row of the chat list for the list adapter, with the other attendee's details nested in
 * User.
 */
package com.allenex.syrefen.chats.ui.chats

import com.minyushov.adapter.AdapterItem
import java.util.Date

/** A row of the chat list: the other attendee, the last message and whether it is unread or an invitation. */
data class ChatItem(
    val eventId: Long,
    private val mUser: User,
    val hasUnreadMessages: Boolean,
    val pending: Boolean,
    val text: String,
    val lastUpdateTime: Date
) : AdapterItem {

    /**
     * Gives public read access to the private constructor property. Equality and copy still cover
     * mUser.
     */
    val user: User get() = mUser

    data class User(
        val id: Long,
        val firstName: String?,
        val lastName: String?,
        val image: String?,
        val verified: Boolean
    )
}
