package com.allenex.syrefen.chats.data

import io.reactivex.Completable

/**
 * The chats database as the push notifications use it.
 */
interface ChatRepository {

    /**
     * Stores the message of a chat push for the profile; unless it is the profile's own, its room counts it
     * as unread while the app is in the background (in the foreground the chat session reads it).
     */
    fun saveMessageFromNotification(message: ChatMessage, profileId: Long, inBackground: Boolean): Completable
}
