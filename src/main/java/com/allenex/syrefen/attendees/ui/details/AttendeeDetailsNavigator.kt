/*
 * Opens a full-size photo with a title from the attendee details.
 */
package com.allenex.syrefen.attendees.ui.details

/**
 * Screens the attendee details open outside their own tabs.
 */
interface AttendeeDetailsNavigator {

    fun openLargePhoto(title: String, photo: String)
}
