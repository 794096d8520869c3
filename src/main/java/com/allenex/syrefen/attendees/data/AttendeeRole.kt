/*
 * Repository-side roles, mirroring the database enum value for value.
 */
package com.allenex.syrefen.attendees.data

enum class AttendeeRole { SPEAKER, ATTENDEE }
