package com.allenex.syrefen.meetings.ui.intervals

internal interface MeetingsIntervalsSettings {
    enum class Status {
        EMPTY,
        FULL,
        DEFAULT_FULL,
        CUSTOM
    }
}
