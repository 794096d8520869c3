/*
 * Declares a single-row group insert and a delete keyed by event id, both usable inside Transacter
 * transactions.
 */
package com.allenex.syrefen.db.sqldelight

import com.squareup.sqldelight.Transacter

public interface AdvertisementGroupQueries : Transacter {
  public fun insertGroup(group: AdvertisementGroup)

  public fun deleteGroups(eventId: Long)
}
