package com.allenex.syrefen.meetings.ui.date

/**
 * Date selection data
 */
object MeetingDateSelection {
    /**
     * Visibility of unavailable dates
     */
    enum class UnavailableDates {
        /**
         * showUnavailableDates gives this value an empty button label, and only VISIBLE and HIDDEN
         * get a text.
         */
        ALWAYS_VISIBLE,
        VISIBLE,
        HIDDEN
    }

    /**
     * Day slot availability status
     */
    enum class Status {
        AVAILABLE,
        AVAILABLE_CURRENT_MEETING,
        /**
         * Unavailable for current user
         */
        UNAVAILABLE_BY_USER,
        /**
         * Unavailable for attendee user
         */
        UNAVAILABLE_BY_ATTENDEE,
        /**
         * Meeting is scheduled by current user
         */
        MEETING_SCHEDULED_BY_USER,
        /**
         * Meeting is scheduled by attendee user
         */
        MEETING_SCHEDULED_BY_ATTENDEE
    }

    /**
     * View states
     */
    enum class State {
        /**
         * SERVER_ERROR and LOADING_ERROR differ only in which icon and title the error view shows.
         */
        SUCCESS,
        LOADING,
        SERVER_ERROR,

        LOADING_ERROR,

        EMPTY
    }
}
