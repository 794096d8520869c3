package com.allenex.syrefen.db.sqldelight

import com.squareup.sqldelight.Query
import com.squareup.sqldelight.Transacter
import java.util.Date

interface SessionQueries : Transacter {
  fun insert(session: Session)

  /**
   * Removes only the listed sessions of that event and locale.
   */
  fun deleteByIds(
    eventId: Long,
    locale: String,
    sessionIds: Collection<Long>
  )

  fun deleteByEvent(eventId: Long, locale: String)

  /**
   * Returns favorite session alarms for one locale.
   */
  fun queryFavorites(
    locale: String,
    type: FavoriteType,
    liked: SessionStyle,
    enjoyed: SessionStyle
  ): Query<FavoriteSessionAlarm>

  /**
   * The Date parameter is named style here, unlike dateTime in queryDateByStyle.
   */
  fun queryDate(eventId: Long, locale: String, style: Date): Query<Date?>

  fun queryDateByStyle(eventId: Long, locale: String, dateTime: Date, style: SessionStyle):
    Query<Date?>
  fun queryLatestDate(eventId: Long, locale: String): Query<Date?>
}
