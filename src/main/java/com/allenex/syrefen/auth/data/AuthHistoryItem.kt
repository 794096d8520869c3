/*
 * Room row recording when a profile accessed an event; the event and profile pair is the key, so
 * each pair keeps one row.
 */
package com.allenex.syrefen.auth.data

import androidx.room.ColumnInfo
import androidx.room.Entity
import java.util.Date

@Entity(tableName = "Auth", primaryKeys = ["event_id", "profile_id"])
data class AuthHistoryItem(
    @ColumnInfo(name = "event_id") val eventId: Long,
    @ColumnInfo(name = "profile_id") val profileId: Long,
    @ColumnInfo(name = "access_time") val accessTime: Date
)
