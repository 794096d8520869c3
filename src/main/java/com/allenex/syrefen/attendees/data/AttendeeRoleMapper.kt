/*
 * Converts the database role enum to the repository enum; because the when is exhaustive, adding a
 * value to either enum without updating it fails to compile.
 */
package com.allenex.syrefen.attendees.data

fun com.allenex.syrefen.db.sqldelight.AttendeeRole.asRepositoryEntity(): AttendeeRole {
    return when (this) {
        com.allenex.syrefen.db.sqldelight.AttendeeRole.SPEAKER -> AttendeeRole.SPEAKER
        com.allenex.syrefen.db.sqldelight.AttendeeRole.ATTENDEE -> AttendeeRole.ATTENDEE
    }
}
