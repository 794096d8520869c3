package com.allenex.syrefen.db.sqldelight

/**
 * Favorites are stored per device; most calls take the deviceId.
 */
interface FavoriteQueries : com.squareup.sqldelight.Transacter {
  fun deleteByDevice(deviceId: String)

  /**
   * updateTimeAdapter holds the new Date, not an adapter.
   */
  fun updateTime(
    deviceId: String,
    updateTimeAdapter: java.util.Date,
    id: Long
  )

  fun updateDeleted(isDeleted: Boolean, id: Long)

  /**
   * Here serverId is non-null, though Favorite.serverId is nullable.
   */
  fun insertFavorite(
    id: Long,
    serverId: String,
    deviceId: String,
    entityId: Long,
    type: FavoriteType,
    isDeleted: Boolean,
    updateTimeAdapter: java.util.Date
  )

  /**
   * The mapper gets non-null serverId and Date, unlike FavoriteImpl.
   */
  fun <T : Any> selectFavorites(
    eventId: Long,
    deviceId: String,
    mapper: (
      id: Long,
      serverId: String,
      type: FavoriteType,
      entityId: Long,
      eventId: Long,
      deviceId: String,
      isDeleted: Boolean,
      updateTimeAdapter: java.util.Date
    ) -> T
  ): com.squareup.sqldelight.Query<T>

  fun selectFavorite(
    eventId: Long,
    deviceId: String,
    entityId: Long,
    type: FavoriteType
  ): com.squareup.sqldelight.Query<Favorite>

  /**
   * isDeleted is a filter argument, so deleted favorites are only matched when asked for.
   */
  fun isFavorite(
    eventId: Long,
    isDeleted: Boolean,
    deviceId: String,
    entityId: Long,
    entityType: FavoriteType
  ): com.squareup.sqldelight.Query<Boolean>

  /**
   * Takes no deviceId, so it removes matching rows for every device in the event.
   */
  fun deleteFavorite(eventId: Long, entityId: Long, entityType: FavoriteType)

  fun <T : Any> selectFavoritesByType(
    eventId: Long,
    deviceId: String,
    mapper: (
      id: Long,
      serverId: String,
      type: FavoriteType,
      entityId: Long,
      eventId: Long,
      deviceId: String,
      isDeleted: Boolean,
      updateTimeAdapter: java.util.Date
    ) -> T
  ): com.squareup.sqldelight.Query<T>

  /**
   * Clears all favorites of the event on every device.
   */
  fun deleteByEvent(eventId: Long)
}
