/*
 * Repository-side favorite record; unlike the database row, it carries no row id.
 */
package com.allenex.syrefen.favorites.data

import java.util.Date

data class Favorite(
    val serverId: String?,
    val type: FavoriteType,
    val entityId: Long,
    val eventId: Long,
    val deviceId: String,
    val isDeleted: Boolean,
    val updateTime: Date?
)
