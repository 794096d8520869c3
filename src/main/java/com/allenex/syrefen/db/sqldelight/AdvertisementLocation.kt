/*
 * Row shape linking an advertisement to a location within an event, ordered by locationOrder. Impl
 * gives value equality and a readable dump.
 */
package com.allenex.syrefen.db.sqldelight

public interface AdvertisementLocation {
  public val eventId: Long

  public val advertisementId: Long

  public val locationId: Long

  /**
   * Stored as Int here, but selectLocationsByIds hands it to its mapper as Long.
   */
  public val locationOrder: Int

  public data class Impl(
    public override val eventId: Long,
    public override val advertisementId: Long,
    public override val locationId: Long,
    public override val locationOrder: Int
  ) : AdvertisementLocation {
    override fun toString(): String = """
    |AdvertisementLocation.Impl [
    |  eventId: $eventId
    |  advertisementId: $advertisementId
    |  locationId: $locationId
    |  locationOrder: $locationOrder
    |]
    """.trimMargin()
  }
}
