package com.allenex.syrefen.db.sqldelight

import com.squareup.sqldelight.Query
import java.util.Date

/**
 * Favorites are stored per device; most calls take the deviceId.
 */
interface FavoriteQueries : com.squareup.sqldelight.Transacter {
  fun deleteByDevice(serverId: String?)

  /**
   * Stores the server id and update time of a synced favorite and clears its deleted flag.
   */
  fun updateTime(
    serverId: String?,
    updateTime: Date?,
    id: Long
  )

  fun updateDeleted(isDeleted: Boolean, id: Long)

  /**
   * serverId stays null until the favorite is known to the server.
   */
  fun insertFavorite(
    eventId: Long,
    deviceId: String,
    serverId: String?,
    entityId: Long,
    type: FavoriteType,
    isDeleted: Boolean,
    updateTime: Date?
  )

  /**
   * Favorites created on this device and not yet sent to the server.
   */
  fun <T : Any> selectFavorites(
    eventId: Long,
    deviceId: String,
    mapper: (
      id: Long,
      serverId: String?,
      type: FavoriteType,
      entityId: Long,
      eventId: Long,
      deviceId: String,
      isDeleted: Boolean,
      updateTime: Date?
    ) -> T
  ) : Query<T>

  fun selectFavorite(
    eventId: Long,
    deviceId: String,
    entityId: Long,
    type: FavoriteType
  ) : Query<Favorite>

  /**
   * isDeleted is a filter argument, so deleted favorites are only matched when asked for.
   */
  fun isFavorite(
    eventId: Long,
    isDeleted: Boolean,
    deviceId: String,
    entityId: Long,
    type: FavoriteType
  ) : Query<Boolean>

  /**
   * Takes no deviceId, so it removes matching rows for every device in the event.
   */
  fun deleteFavorite(
    eventId: Long,
    entityId: Long,
    type: FavoriteType
  )

  fun <T : Any> selectFavoritesByType(
    eventId: Long,
    deviceId: String,
    mapper: (
      id: Long,
      serverId: String?,
      type: FavoriteType,
      entityId: Long,
      eventId: Long,
      deviceId: String,
      isDeleted: Boolean,
      updateTime: Date?
    ) -> T
  ) : Query<T>

  /**
   * Removes the one favorite row with this id.
   */
  fun deleteByEvent(id: Long)
}
