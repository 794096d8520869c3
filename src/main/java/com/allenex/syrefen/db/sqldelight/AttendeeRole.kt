package com.allenex.syrefen.db.sqldelight

/**
 * Role of an attendee row; stored by name in attendee.role.
 */
enum class AttendeeRole { SPEAKER, ATTENDEE }
