package com.allenex.syrefen.db.sqldelight

import com.squareup.sqldelight.Query
import com.squareup.sqldelight.Transacter

public interface IndoorMapInfoQueries : Transacter {
  /**
   * The info of one map, by map id, event and locale.
   */
  fun <T : Any> selectMapInfos(
    serverId: Long,
    eventId: Long,
    contentLocale: String,
    mapper: (
      serverId: Long,
      eventId: Long,
      contentLocale: String,
      imagePath: String?,
      width: Int,
      height: Int
    ) -> T
  ) : Query<T>

  /**
   * All map infos of one event in one locale.
   */
  fun <T : Any> selectMapInfoByKey(
    eventId: Long,
    contentLocale: String,
    mapper: (
      serverId: Long,
      eventId: Long,
      contentLocale: String,
      imagePath: String?,
      width: Int,
      height: Int
    ) -> T
  ) : Query<T>

  /**
   * The info of the map that holds the given pin; same mapper shape as selectMapInfos.
   */
  fun <T : Any> selectMapInfosByLocale(
    serverId: Long,
    eventId: Long,
    contentLocale: String,
    mapper: (
      serverId: Long,
      eventId: Long,
      contentLocale: String,
      imagePath: String?,
      width: Int,
      height: Int
    ) -> T
  ) : Query<T>

  fun insertMapInfo(indoorMapInfo: IndoorMapInfo2)

  /**
   * Locale-scoped delete; other locales of the event survive.
   */
  fun deleteMapInfos(eventId: Long, contentLocale: String)
}
