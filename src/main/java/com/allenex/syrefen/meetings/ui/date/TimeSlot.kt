/*
 * Holds one meeting time with its availability status and selection flag, and gives it value
 * equality so lists of slots compare by content.
 */
package com.allenex.syrefen.meetings.ui.date

import java.util.Date

internal class TimeSlot(val time: Date,
                        val status: MeetingDateSelection.Status,
                        val isSelected: Boolean) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is TimeSlot) return false

        if (time != other.time) return false
        if (status != other.status) return false
        if (isSelected != other.isSelected) return false

        return true
    }

    override fun hashCode(): Int {
        var result = time.hashCode()
        result = 31 * result + status.hashCode()
        // After two multiplications by 31, a selected slot adds 1 and an unselected one adds 0,
        // matching the fields that equals compares.
        result = 31 * result + (if (isSelected) 1 else 0)
        return result
    }

    override fun toString(): String {
        return "Time(time=$time, status=$status, isSelected=$isSelected)"
    }
}
