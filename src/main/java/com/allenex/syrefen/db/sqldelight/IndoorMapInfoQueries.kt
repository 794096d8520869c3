package com.allenex.syrefen.db.sqldelight

import com.squareup.sqldelight.Query
import com.squareup.sqldelight.Transacter

public interface IndoorMapInfoQueries : Transacter {
  /**
   * All map infos of one event in one locale.
   */
  public fun <T : Any> selectMapInfos(
    eventId: Long,
    contentLocale: String,
    _mapper: (
      serverId: Long,
      eventId: Long,
      contentLocale: String,
      imagePath: String?,
      width: Int,
      height: Int
    ) -> T
  ): Query<T>

  /**
   * Key is event, map id and locale; at most one row is expected per key.
   */
  public fun <T : Any> selectMapInfoByKey(
    eventId: Long,
    id: Long,
    contentLocale: String,
    _mapper: (
      serverId: Long,
      eventId: Long,
      contentLocale: String,
      imagePath: String?,
      width: Int,
      height: Int
    ) -> T
  ): Query<T>

  /**
   * Has the same parameters and mapper shape as selectMapInfoByKey.
   */
  public fun <T : Any> selectMapInfosByLocale(
    eventId: Long,
    id: Long,
    contentLocale: String,
    _mapper: (
      serverId: Long,
      eventId: Long,
      contentLocale: String,
      imagePath: String?,
      width: Int,
      height: Int
    ) -> T
  ): Query<T>

  public fun insertMapInfo(mapInfo: IndoorMapInfo2)

  /**
   * Locale-scoped delete; other locales of the event survive.
   */
  public fun deleteMapInfos(eventId: Long, contentLocale: String)
}
