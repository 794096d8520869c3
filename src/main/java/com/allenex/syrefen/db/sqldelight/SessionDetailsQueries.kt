package com.allenex.syrefen.db.sqldelight

import com.squareup.sqldelight.Query
import com.squareup.sqldelight.Transacter

public interface SessionDetailsQueries : Transacter {
  /**
   * Takes a GlobalMap2 row, not a SessionDetails value.
   */
  public fun insertDetails(globalMap: GlobalMap2)

  /**
   * The mapper receives only eventId and the description HTML.
   */
  public fun <T : Any> selectDetails(eventId: Long, _mapper: (eventId: Long, descriptionHtml: String) -> T): Query<T>

  public fun deleteDetails(eventId: Long)
}
