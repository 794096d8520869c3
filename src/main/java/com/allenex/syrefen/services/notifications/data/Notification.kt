/*
 * Room row in component_recent_changes; id and componentId together form the key, so one id may
 * recur across components.
 */
package com.allenex.syrefen.services.notifications.data

import androidx.room.ColumnInfo
import androidx.room.Entity

@Entity(tableName = "component_recent_changes", primaryKeys = arrayOf("id", "componentId"))
data class Notification(@ColumnInfo(name = "id") val id: String, @ColumnInfo(name = "componentId") val componentId: String)
