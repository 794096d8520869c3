/*
 * JvmField exposes eventId and attendeeId to Java callers as plain public fields.
 */
package com.allenex.syrefen.api.mobile.entities

class SendPinRequest(
        @JvmField val eventId: Long,
        @JvmField val attendeeId: String
)
