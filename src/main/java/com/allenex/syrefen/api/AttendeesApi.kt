/*
 * Fetches an event's attendees changed since a given time, in one locale.
 */
package com.allenex.syrefen.api

import com.allenex.syrefen.api.mobile.entities.Attendee
import io.reactivex.Single
import java.util.Date

interface AttendeesApi {

    fun getAttendees(token: String, eventId: Long, locale: String, sinceTime: Date): Single<List<Attendee>>

}
