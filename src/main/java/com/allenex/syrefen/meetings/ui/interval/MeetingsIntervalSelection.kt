/*
 * Namespaces the load state reported while fetching a day's selectable times.
 */
package com.allenex.syrefen.meetings.ui.interval

class MeetingsIntervalSelection {

    enum class State {
        SUCCESS, LOADING, ERROR
    }
}
