/*
 * A closed set whose members are singletons, so when expressions over it can match by identity.
 * The presenter shows loading only for Loading and a message for each Error.
 */
package com.allenex.syrefen.attendees.ui.details.meetings

/**
 * What the meetings tab of the attendee details shows besides the meeting: nothing special, a
 * running request, or the error of the last one.
 */
sealed class MeetingSummary {

    object Default : MeetingSummary()

    object Loading : MeetingSummary()

    sealed class Error : MeetingSummary() {
        object Network : Error()
        object TimeFinished : Error()
        object Unknown : Error()
    }
}
