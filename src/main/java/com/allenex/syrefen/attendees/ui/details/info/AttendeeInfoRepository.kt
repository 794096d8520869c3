/*
 * Exposes Rx streams of the info tab's adapter rows and attendee details, with commands to load an
 * attendee by id, refresh and clear.
 */
package com.allenex.syrefen.attendees.ui.details.info

import com.allenex.syrefen.attendees.data.AttendeeDetails
import com.minyushov.adapter.AdapterItem
import io.reactivex.Observable

interface AttendeeInfoRepository {
    fun observeItems(): Observable<List<AdapterItem>>
    fun observeAttendee(): Observable<AttendeeDetails>

    fun loadAttendee(id: String)
    fun refresh()
    fun clear()
}
