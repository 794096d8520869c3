/*
 * Row model for a favorite. FavoriteImpl holds the type, entity, event, device, deleted flag and
 * an optional update time, while the Favorite interface itself exposes only id, serverId and
 * isDeleted.
 */
package com.allenex.syrefen.db.sqldelight

interface Favorite {
  val id: Long
  val serverId: String?
  val isDeleted: Boolean
  data class FavoriteImpl(
    override val id: Long,
    override val serverId: String?,
    val type: FavoriteType,
    val entityId: Long,
    val eventId: Long,
    val deviceId: String,
    override val isDeleted: Boolean,
    val updateTime: java.util.Date?
  ) : Favorite {
    override fun toString(): String = """
    |Favorite.Impl [
    |  id: $id
    |  serverId: $serverId
    |  type: $type
    |  entityId: $entityId
    |  eventId: $eventId
    |  deviceId: $deviceId
    |  isDeleted: $isDeleted
    |  updateTime: $updateTime
    |]
    """.trimMargin()
  }

  /**
   * Converters that store FavoriteType and the update Date as String columns; newInstance requires
   * this adapter.
   */
  class FavoriteAdapter(
    val typeAdapter: com.squareup.sqldelight.ColumnAdapter<FavoriteType, String>,
    val updateTimeAdapter: com.squareup.sqldelight.ColumnAdapter<java.util.Date, String>
  )
}
