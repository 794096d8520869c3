/*
 * Holds login limits: an allowed attempt count and two durations.
 */
package com.allenex.syrefen.auth.service

data class LoginRestrictions(
    val loginAttemptCount: Int,
    val loginFailingDuration: Long,
    val loginBlockDuration: Long
)
