/*
 * Groups MeetingDayInterval ranges under one id as availableTimeRanges.
 */
package com.allenex.syrefen.api.mobile.entities.operations

class MeetingDaysIntervals(
        private val id: Long,
        private val availableTimeRanges: List<MeetingDayInterval>
)
