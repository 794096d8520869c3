/*
 * Persists per-event schedule state in EventPreferenceStore: the chosen day, the chosen location
 * and whether the schedule was opened. The chosen day is stored under a key suffixed with today's
 * day number, so it is read back, overwritten or cleared only while that number stays the same.
 */
package com.allenex.syrefen.schedule.data

import com.allenex.syrefen.events.EventPreferenceStore

import java.util.Date
import java.util.concurrent.TimeUnit

class SchedulePreferences(private val preferences: EventPreferenceStore) : ScheduleState {

    override fun getCurrentDay(eventId: Long) =
        preferences.getLong2(eventId, CURRENT_DAY_PREFIX + currentDayNumber(), -1)

    override fun getCurrentLocationId(eventId: Long) =
        preferences.getLong2(eventId, CURRENT_LOCATION_ID, -1)

    override fun isScheduleOpened(eventId: Long) =
        preferences.getBoolean2(eventId, SCHEDULE_OPENED, false)

    override fun markScheduleOpened(eventId: Long) {
        preferences.putBoolean(eventId, SCHEDULE_OPENED, true)
    }

    override fun clearCurrent(eventId: Long) {
        preferences.remove(eventId, CURRENT_DAY_PREFIX + currentDayNumber())
        preferences.remove(eventId, CURRENT_LOCATION_ID)
    }

    override fun setCurrentDay(eventId: Long, day: Date) {
        preferences.putLong(eventId, CURRENT_DAY_PREFIX + currentDayNumber(), day.time)
    }

    override fun setCurrentLocationId(eventId: Long, locationId: Long) {
        preferences.putLong(eventId, CURRENT_LOCATION_ID, locationId)
    }

    /**
     * Counts whole days since the epoch in UTC by integer division; for example, 1,728,000,000,000
     * ms divided by 86,400,000 gives 20000, so the key becomes current_day_20000.
     */
    private fun currentDayNumber(): Int =
        (System.currentTimeMillis() / TimeUnit.DAYS.toMillis(1)).toInt()

    companion object Companion {
        private const val CURRENT_DAY_PREFIX = "current_day_"
        private const val CURRENT_LOCATION_ID = "current_location_id"
        private const val SCHEDULE_OPENED = "schedule_opened"
    }
}
