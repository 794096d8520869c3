/*
 * Wraps MeetingDaysIntervals entries in the userAvailableTimes list for sending.
 */
package com.allenex.syrefen.api.mobile.entities.operations

class MeetingDaysIntervalsRequestSend(
        private val userAvailableTimes: List<MeetingDaysIntervals>
)
