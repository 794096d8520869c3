/*
 * Joins two attendee pages in order; AttendeesApiImpl scans with it to build the running total.
 */
package com.allenex.syrefen.api

import com.allenex.syrefen.api.mobile.entities.Attendee
import io.reactivex.functions.BiFunction

internal object AttendeeListMerger : BiFunction<List<Attendee>, List<Attendee>, List<Attendee>> {

    override fun apply(firstAttendeesPart: List<Attendee>, secondAttendeesPart: List<Attendee>): List<Attendee> {
        return firstAttendeesPart + secondAttendeesPart
    }
}
