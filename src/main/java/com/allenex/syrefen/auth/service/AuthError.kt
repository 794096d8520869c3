/*
 * Sealed error hierarchy where each variant carries a Type category plus one payload: a message, a
 * numeric code or a delay.
 */
package com.allenex.syrefen.auth.service

sealed class AuthError(val type: Type) {

    class MessageError(type: Type, val message: String) : AuthError(type)

    class CodeError(type: Type, val code: Int) : AuthError(type)

    class DelayError(type: Type, val delay: Long) : AuthError(type)

    enum class Type {
        DECLINED,
        MODERATION,
        UNKNOWN
    }
}
