/*
 * Maps a meeting status string to a Meeting.Status value.
 */
package com.allenex.syrefen.api.mobile.entities

/**
 * Matching is exact and case-sensitive, so "finished", null or any unlisted string yields NONE.
 */
fun parseMeetingStatus(status: String?) = when (status) {
    "Finished" -> Meeting.Status.FINISHED
    "WaitConfirmation" -> Meeting.Status.WAIT_CONFIRMATION
    "Canceled" -> Meeting.Status.CANCELED
    "NeedConfirmation" -> Meeting.Status.NEED_CONFIRMATION
    "Confirmed" -> Meeting.Status.CONFIRMED
    else -> Meeting.Status.NONE
}
