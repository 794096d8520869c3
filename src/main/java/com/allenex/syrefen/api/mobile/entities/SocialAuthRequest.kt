/*
 * Sign-in payload for an event; only email is nullable, and the other four fields must be set.
 */
package com.allenex.syrefen.api.mobile.entities

class SocialAuthRequest(
        @JvmField val eventId: Long,
        @JvmField val type: String,
        @JvmField val token: String,
        @JvmField val userId: String,
        @JvmField val email: String?
)
