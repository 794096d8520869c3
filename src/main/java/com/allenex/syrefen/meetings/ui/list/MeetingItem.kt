/*
 * Row models for the meeting list's adapter, sealed so that every row is either a Footer or a
 * Meeting.
 */
package com.allenex.syrefen.meetings.ui.list

import com.allenex.syrefen.meetings.data.Meeting as StoredMeeting
import com.minyushov.adapter.AdapterItem
import java.util.Date

/**
 * Rows of the meeting list: the settings footer and one row per meeting.
 */
sealed class MeetingItem : AdapterItem {

    object Footer : MeetingItem()

    /**
     * Attendee and time are nullable, so a row has to render without them; status is the stored
     * meeting's status type.
     */
    data class Meeting(
        val id: Long,
        val attendee: AttendeeInfo?,
        val status: StoredMeeting.Status,
        val time: Date?,
        val updatedAt: Date,
        val lastSeenDate: Date?
    ) : MeetingItem() {

        data class AttendeeInfo(
            val id: Long,
            val firstName: String?,
            val lastName: String?,
            val company: String?,
            val position: String?,
            val image: String?,
            val isAuthorized: Boolean
        )
    }
}
