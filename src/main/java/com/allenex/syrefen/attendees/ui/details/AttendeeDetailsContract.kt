/*
 * Declares the streams the attendee details screen observes (the header, the tab list and a
 * visibility flag), the tab type to select first, and a call that records a contact tapped in a
 * tab.
 */
package com.allenex.syrefen.attendees.ui.details

import com.allenex.syrefen.db.sqldelight.AttendeeHeader
import io.reactivex.Observable

/**
 * Data side of the attendee details screen: the header, the tabs and the tab to open first.
 */
internal interface AttendeeDetailsContract {

    val observeAttendee: Observable<AttendeeHeader>

    val observeTabs: Observable<List<AttendeeDetailsTab>>

    val observeVisibility: Observable<Boolean>

    fun getSelectedTab(): AttendeeDetailsTab.Type

    fun trackTabContact(type: AttendeeDetailsTab.Type, contact: String)
}
