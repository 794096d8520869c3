package com.allenex.syrefen.attendees.data

// Builds attendee list items from query rows, attaching the matching meeting status if there is one.
fun attendeeItemMapper(meetingStatuses: List<AttendeeMeetingStatus>) =
    { eventId: Long,
      attendeeId: Long,
      firstName: String?,
      lastName: String?,
      company: String?,
      position: String?,
      photo: String?,
      role: com.allenex.syrefen.db.sqldelight.AttendeeRole,
      isAuthorized: Boolean,
      isFavorite: Boolean ->
        val attendeeRole = role.asRepositoryEntity()
        val meetingStatus = meetingStatuses.firstOrNull { it.attendeeId == attendeeId }

        AttendeeItem(
            eventId,
            attendeeId,
            firstName,
            lastName,
            company,
            position,
            photo,
            attendeeRole,
            isAuthorized,
            isFavorite,
            meetingStatus
        )
    }
