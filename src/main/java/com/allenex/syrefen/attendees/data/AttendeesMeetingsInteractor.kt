package com.allenex.syrefen.attendees.data

/**
 * The name attendee lists and sessions give the meeting statuses of attendees.
 */
typealias AttendeesMeetingsInteractor = MeetingStatusRepository
