package com.allenex.syrefen.registration

import com.allenex.syrefen.api.mobile.entities.RegistrationRequest
import com.allenex.syrefen.api.mobile.entities.RegistrationResponse
import java.io.Serializable

/**
 * Contains information about the registration.
 */
data class RegistrationInfo(
    val request: RegistrationRequest,
    val response: RegistrationResponse
) : Serializable
