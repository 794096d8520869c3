/*
 * Declares a mapped location lookup for many advertisements at once, plus a per-row insert and a
 * per-event delete.
 */
package com.allenex.syrefen.db.sqldelight

import com.squareup.sqldelight.Query
import com.squareup.sqldelight.Transacter

public interface AdvertisementLocationQueries : Transacter {
  /**
   * The caller's mapper turns each row's four columns into T, and the returned Query runs when it
   * is executed.
   */
  public fun <T : Any> selectLocationsByIds(
    advertisementId: Collection<Long>,
    eventId: Long,
    contentLocale: String,
    _mapper: (
      advertisementId: Long,
      title: String,
      locationId: Long,
      locationOrder: Long
    ) -> T
  ): Query<T>

  public fun insertLocation(location: AdvertisementLocation)

  public fun deleteLocations(eventId: Long)
}
