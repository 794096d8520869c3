package com.allenex.syrefen.attendees.ui.details.meetings

import com.allenex.syrefen.attendees.AttendeeStrings
import com.allenex.syrefen.ui.common.options.Option

/**
 * Type of menu option.
 */
enum class AttendeeOption(override val title: Int) : Option {
    /** Switch to a chat with an attendee. */
    CHAT_MESSAGE(AttendeeStrings.meetings_chat_with_attendee),
    /** Cancel a meeting confirming action offer. */
    CANCEL_MEETING(AttendeeStrings.meetings_cancel);

    /**
     * The id is the enum ordinal, so reordering or inserting constants changes ids that the option
     * handler matches on.
     */
    override val id: Int = ordinal
}
