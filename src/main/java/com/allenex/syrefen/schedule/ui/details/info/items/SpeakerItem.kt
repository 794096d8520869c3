/*
 * Pairs a session speaker with that speaker's meeting status for the list. The status is null when
 * none is known, and it takes part in equality.
 */
package com.allenex.syrefen.schedule.ui.details.info.items

import com.allenex.syrefen.attendees.data.AttendeeMeetingStatus
import com.allenex.syrefen.db.sqldelight.SessionDetailsSpeaker
import com.minyushov.adapter.AdapterItem

internal data class SpeakerItem(
        val speaker: SessionDetailsSpeaker,
        val meetingStatus: AttendeeMeetingStatus?
) : AdapterItem {
    override fun toString(): String = "Item(speaker=$speaker, meetingStatus=$meetingStatus)"
}
