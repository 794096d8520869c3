/*
 * Request body pairing an event id with a pin string.
 */
package com.allenex.syrefen.api.mobile.entities

class AuthRequest(
    @JvmField val eventId: Long,
    @JvmField val pin: String
)
