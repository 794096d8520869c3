/*
 * Declares insert and delete operations for Advertisement2 rows, keyed by event and content
 * locale, usable within Transacter transactions.
 */
package com.allenex.syrefen.db.sqldelight

import com.squareup.sqldelight.Transacter

public interface AdvertisementQueries : Transacter {
  public fun insertAdvertisement(advertisement: Advertisement2)

  public fun deleteAdvertisements(eventId: Long, contentLocale: String)

  public fun deleteAdvertisementsExcept(
    eventId: Long,
    contentLocale: String,
    id: Collection<Long>
  )
}
