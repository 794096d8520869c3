/*
 * Authentication result holding an id, token and registration status, all optional.
 */
package com.allenex.syrefen.api.mobile.entities

data class AuthResponse(val id: Long? = null,
                        val token: String? = null,
                        val status: RegistrationStatus? = null)
