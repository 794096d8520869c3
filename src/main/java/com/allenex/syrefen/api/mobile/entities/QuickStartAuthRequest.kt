package com.allenex.syrefen.api.mobile.entities

/**
 * Body of POST api/mobile/auth/quickStart: the attendee record to sign in as, in the given event.
 */
class QuickStartAuthRequest(
    @JvmField val eventId: Long,
    @JvmField val attendeeId: Long
)
