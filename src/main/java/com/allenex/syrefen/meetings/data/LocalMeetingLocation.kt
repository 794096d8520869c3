package com.allenex.syrefen.meetings.data

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * The user's own meeting place, one per profile.
 */
@Entity(tableName = "meetings_locations_local")
data class LocalMeetingLocation(
    @PrimaryKey
    @ColumnInfo(name = "profile_id")
    val profileId: Long,
    @ColumnInfo(name = "name")
    val name: String
)
