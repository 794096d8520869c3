/*
 * Records a login or logout for an event, with an optional profile.
 */
package com.allenex.syrefen.auth

data class AuthAction(

    val eventId: Long,

    val profileId: Long?,

    val type: Type
) {
    enum class Type {
        LOGIN,
        LOGOUT
    }
}
