/*
 * Contract for reading and setting a per-event flag that registration was skipped.
 */
package com.allenex.syrefen.auth.data

interface RegistrationStatus2 {
    fun isRegistrationSkipped(eventId: Long): Boolean
    fun setRegistrationSkipped(eventId: Long)
}
