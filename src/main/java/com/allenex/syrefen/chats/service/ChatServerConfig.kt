/*
 * Holds a server URL, user and event ids and an optional auth token.
 */
package com.allenex.syrefen.chats.service

class ChatServerConfig(
    @JvmField val serverUrl: String,
    @JvmField val userId: Long,
    @JvmField val eventId: Long,
    @JvmField val authToken: String?
)
