/*
 * Carries the selectable time points plus optional preselected start and end bounds.
 */
package com.allenex.syrefen.meetings.ui.interval

import java.util.Date

data class Interval(
    val items: List<Date>,
    val selectedStart: Date?,
    val selectedEnd: Date?
)
