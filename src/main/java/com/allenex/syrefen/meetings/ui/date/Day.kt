package com.allenex.syrefen.meetings.ui.date

import java.util.Date

/**
 * Day model
 */
data class Day(
    /**
     * Day value
     */
    val day: Date,

    /**
     * Selection state
     */
    val isSelected: Boolean
)
