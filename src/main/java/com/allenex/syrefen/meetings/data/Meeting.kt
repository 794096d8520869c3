/*
 * One row per meeting id. The status is stored through StatusConverter as its ordinal, so the
 * order of the Status constants is part of the stored data: moving or inserting constants would
 * reread existing rows as other statuses. The two changed flags and lastSeenDate default to false
 * and null, and MeetingMapper leaves them there for server meetings. The JvmName getters give Java
 * callers isStartTimeChanged and isLocationChanged.
 */
package com.allenex.syrefen.meetings.data

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import androidx.room.TypeConverter
import java.util.Date

/**
 * A meeting of the current profile with an attendee, as stored in the `meetings` table.
 */
@Entity(tableName = "meetings")
data class Meeting(
    @PrimaryKey
    @ColumnInfo(name = "id")
    val id: Long,
    @ColumnInfo(name = "event_id")
    val eventId: Long,
    @ColumnInfo(name = "attendee_id")
    val attendeeId: Long,
    @ColumnInfo(name = "profile_id")
    val profileId: Long,
    @ColumnInfo(name = "status")
    val status: Status,
    @ColumnInfo(name = "subject")
    val subject: String?,
    @ColumnInfo(name = "start_time")
    val startTime: Date?,
    @ColumnInfo(name = "start_time_changed")
    @get:JvmName("isStartTimeChanged")
    val startTimeChanged: Boolean = false,
    @ColumnInfo(name = "updated_date")
    val updatedDate: Date,
    @ColumnInfo(name = "last_seen_date")
    val lastSeenDate: Date? = null,
    @ColumnInfo(name = "location_id")
    val locationId: Long?,
    @ColumnInfo(name = "location_name")
    val locationName: String,
    @ColumnInfo(name = "location_table_name")
    val locationTableName: String?,
    @ColumnInfo(name = "location_changed")
    @get:JvmName("isLocationChanged")
    val locationChanged: Boolean = false
) {

    /**
     * New constants go at the end so stored ordinals keep their meaning.
     */
    enum class Status {
        NEED_CONFIRMATION, WAIT_CONFIRMATION, CONFIRMED, CANCELED, FINISHED
    }

    /**
     * Room converter for [Status], stored as its ordinal.
     */
    class StatusConverter {
        /**
         * For example, CONFIRMED is stored as 2 and read back from 2.
         */
        @TypeConverter
        fun toOrdinal(status: Status) = status.ordinal

        /**
         * An ordinal outside the range reads as [Status.CANCELED], so an unknown row offers no
         * actions.
         */
        @TypeConverter
        fun fromOrdinal(ordinal: Int): Status = com.allenex.syrefen.meetings.data.fromOrdinal(ordinal) ?: Status.CANCELED
    }
}

/**
 * The status with this ordinal, or null when there is none.
 */
fun fromOrdinal(ordinal: Int?): Meeting.Status? = ordinal?.let { Meeting.Status.values().getOrNull(it) }
