package com.allenex.syrefen.api.mobile.entities

/**
 * Request body pairing an event id with a search string.
 */
class AttendeeSearchRequest(
    @JvmField val eventId: Long,
    @JvmField val search: String
)
