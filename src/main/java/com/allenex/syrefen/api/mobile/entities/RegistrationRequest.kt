/*
 * Registration fields for the event given by eventId; every field except eventId may be null.
 */
package com.allenex.syrefen.api.mobile.entities

import java.io.Serializable

data class RegistrationRequest(
        val eventId: Long,
        private val firstName: String?,
        private val lastName: String?,
        val phone: String?,
        val email: String?,
        private val attendeeId: String?
) : Serializable
