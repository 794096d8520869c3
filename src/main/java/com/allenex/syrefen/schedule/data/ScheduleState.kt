/*
 * Contract for per-event schedule state, keyed by event id: the current day, which
 * SchedulePreferences stores as epoch milliseconds, the current location id and an opened flag.
 */
package com.allenex.syrefen.schedule.data

import java.util.Date

/**
 * Interface for storing current schedule state.
 */
interface ScheduleState {

    fun getCurrentDay(eventId: Long): Long

    fun getCurrentLocationId(eventId: Long): Long

    fun isScheduleOpened(eventId: Long): Boolean

    fun markScheduleOpened(eventId: Long)

    fun clearCurrent(eventId: Long)

    fun setCurrentDay(eventId: Long, day: Date)

    fun setCurrentLocationId(eventId: Long, locationId: Long)

    companion object Companion
}
