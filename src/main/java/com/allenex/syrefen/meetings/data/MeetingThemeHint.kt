package com.allenex.syrefen.meetings.data

import androidx.room.ColumnInfo
import androidx.room.Entity
import java.util.Date

/**
 * A meeting subject the user typed before, offered as a hint.
 */
@Entity(tableName = "meetings_theme_hints", primaryKeys = ["profile_id", "text"])
data class MeetingThemeHint(
    @ColumnInfo(name = "profile_id")
    val profileId: Long,
    @ColumnInfo(name = "text")
    val text: String,
    @ColumnInfo(name = "last_usage_at")
    val lastUsageAt: Date
)
