package com.allenex.syrefen.attendees.data

/**
 * The name some callers give the full attendee record.
 */
typealias Attendee2 = Attendee
