package com.allenex.syrefen.db.sqldelight

import com.squareup.sqldelight.Query
import com.squareup.sqldelight.Transacter
import java.util.Date

interface SessionQueries2 : Transacter {
  fun insert(session: Session2)

  /**
   * Removes the sessions of that event and locale whose serverId is not in sessionIds.
   */
  fun deleteByIds(
    eventId: Long,
    locale: String,
    sessionIds: Collection<Long>
  )

  fun deleteByEvent(eventId: Long, locale: String)

  /**
   * Returns the alarms for the sessions a device marked as favorites, in every event and locale,
   * for sessions of either style.
   */
  fun queryFavorites(
    deviceId: String,
    type: FavoriteType,
    liked: SessionStyle,
    enjoyed: SessionStyle
  ): Query<FavoriteSessionAlarm>

  /**
   * The start dates of every session of the event in that locale.
   */
  fun queryDays(eventId: Long, locale: String): Query<Date>

  /**
   * The start of the first session on the day that begins at day; the epoch when there is none.
   */
  fun queryDate(eventId: Long, locale: String, day: Date): Query<Date>

  fun queryDateByStyle(eventId: Long, locale: String, dateTime: Date, style: SessionStyle):
    Query<Date>
  fun queryLatestDate(eventId: Long, locale: String): Query<Date>
}
