/*
 * Converts between database rows and repository types: favoriteMapper turns a selected row into a
 * Favorite, and two exhaustive when functions translate FavoriteType in each direction. JvmName
 * makes Java see these top-level members on a class named FavoriteKt.
 */
@file:JvmName("FavoriteKt")

package com.allenex.syrefen.favorites.data

import java.util.Date

/**
 * Parameters follow the row's column order; id is accepted but dropped.
 */
val favoriteMapper = { id: Long,
                       serverId: String?,
                       type: com.allenex.syrefen.db.sqldelight.FavoriteType,
                       entityId: Long,
                       eventId: Long,
                       deviceId: String,
                       isDeleted: Boolean,
                       updateTime: Date? ->
    Favorite(
        serverId = serverId,
        type = type.asRepositoryEntity(),
        entityId = entityId,
        eventId = eventId,
        deviceId = deviceId,
        isDeleted = isDeleted,
        updateTime = updateTime
    )
}

/**
 * Has no else branch, so adding an enum constant breaks compilation here until it is mapped.
 */
fun FavoriteType.asDbEntity(): com.allenex.syrefen.db.sqldelight.FavoriteType {
    return when (this) {
        FavoriteType.SESSION -> com.allenex.syrefen.db.sqldelight.FavoriteType.SESSION
        FavoriteType.ATTENDEE -> com.allenex.syrefen.db.sqldelight.FavoriteType.ATTENDEE
    }
}

fun com.allenex.syrefen.db.sqldelight.FavoriteType.asRepositoryEntity(): FavoriteType {
    return when (this) {
        com.allenex.syrefen.db.sqldelight.FavoriteType.SESSION -> FavoriteType.SESSION
        com.allenex.syrefen.db.sqldelight.FavoriteType.ATTENDEE -> FavoriteType.ATTENDEE
    }
}
