package com.allenex.syrefen.db.sqldelight

import com.squareup.sqldelight.Query
import com.squareup.sqldelight.Transacter

public interface SessionDetailsQueries : Transacter {
  /**
   * Takes a GlobalMap2 row, not a SessionDetails value.
   */
  fun insertDetails(globalMap: GlobalMap2)

  /**
   * The mapper receives eventId and the map type, which may be null.
   */
  fun <T : Any> selectDetails(eventId: Long, mapper: (eventId: Long, type: String?) -> T) : Query<T>

  fun deleteDetails(eventId: Long)
}
