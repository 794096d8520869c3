package com.allenex.syrefen.meetings.data

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * Per-profile meeting flags: whether the availability intervals are configured and which alerts
 * were shown.
 */
@Entity(tableName = "meetings_time_settings")
data class MeetingTimeSettings(
    @PrimaryKey
    @ColumnInfo(name = "profile_id")
    val profileId: Long,
    @ColumnInfo(name = "is_configured")
    val isConfigured: Boolean,
    @ColumnInfo(name = "is_meetings_alert_shown")
    val isMeetingsAlertShown: Boolean,
    @ColumnInfo(name = "is_attendees_alert_shown")
    val isAttendeesAlertShown: Boolean
)
