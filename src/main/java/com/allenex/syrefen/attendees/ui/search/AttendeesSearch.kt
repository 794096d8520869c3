/*
 * Declares four attendee search types as a nested enum.
 */
package com.allenex.syrefen.attendees.ui.search

class AttendeesSearch {

    enum class Type {
        SPEAKER, ATTENDEE, CHAT_ATTENDEE, MEETING_ATTENDEE
    }

}
