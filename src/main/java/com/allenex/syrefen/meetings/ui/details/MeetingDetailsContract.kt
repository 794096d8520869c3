/*
 * Callbacks from the meeting details screen to its presenter. attach and detach bracket the view's
 * life, and the other methods report input changes and taps on the subject, date, place, attendee
 * and action buttons.
 */
package com.allenex.syrefen.meetings.ui.details

/**
 * What the meeting details screen tells its presenter.
 */
interface MeetingDetailsContract {

    fun attach(view: MeetingDetailsScreen)

    fun detach()

    /** The subject input gained or lost the focus. */
    fun onToggle(showAsTheme: Boolean)

    /** A subject hint was picked. */
    fun applyTheme(theme: String)

    fun onInputChanged(input: String)

    fun onRetryClick()

    fun onCancelClick()

    fun onInviteClick()

    fun onAttendeeClick()

    /** The place was tapped. */
    fun onEditClick()

    /** The date was tapped. */
    fun onChangeClick()

    /** The empty date was tapped. */
    fun onReplyClick()

    fun onAdvancedClick()

    /** Apply the changed time or place. */
    fun onSaveClick()

    /** Accept the offered time and place. */
    fun onCloseClick()
}
