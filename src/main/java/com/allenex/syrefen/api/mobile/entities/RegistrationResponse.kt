/*
 * Registration reply whose attendeeId and status are nullable and default to null.
 */
package com.allenex.syrefen.api.mobile.entities

import java.io.Serializable

data class RegistrationResponse(
        val attendeeId: String? = null,
        val status: RegistrationStatus? = null
) : Serializable
