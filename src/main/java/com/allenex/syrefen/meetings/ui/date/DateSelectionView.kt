/*
 * Lists what the date selection screen must be able to display: attendee name and avatar, day and
 * time lists, availability status and actions, and progress, error, empty and content states.
 */
package com.allenex.syrefen.meetings.ui.date

internal interface DateSelectionView {
    fun setName(name: String)

    fun showAttendeeAvatar(url: String?)
    fun hideAttendeeAvatar()

    fun setDays(days: List<Day>)
    fun setTime(time: List<TimeSlot>)

    fun showStatus(status: MeetingDateSelection.Status)

    fun showAvailabilityActions()
    fun showMeetingScheduled()

    fun showUnavailableDates(dates: MeetingDateSelection.UnavailableDates)

    fun showAlwaysVisibleUnavailable()

    fun showAvailable()
    fun showContent()

    fun showProgress()
    fun hideProgress()

    fun showLoadingError()
    fun showServerError()

    fun showEmptyState()
    fun showEmptyMessage()

    fun hideDataViews()
    fun hideMessage()
}
