package com.allenex.syrefen.meetings.ui

/**
 * Meeting action types
 */
enum class MeetingAction {
    /**
     * Plain constants; no data travels with an action type.
     */
    INVITE,

    REPLY,

    CHANGE
}
