package com.allenex.syrefen.api.exception

/**
 * An exception thrown during requests for an unauthorized user.
 */
class UnauthorizedException(
    reason: String,
    e: Throwable? = null
) : ApiException(401, reason, e)
