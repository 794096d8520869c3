/*
 * Row shape linking an advertisement to a group within an event. Impl adds value equality and a
 * readable multi-line dump.
 */
package com.allenex.syrefen.db.sqldelight

public interface AdvertisementGroup {
  public val eventId: Long

  public val advertisementId: Long

  public val groupId: Long

  public data class Impl(
    public override val eventId: Long,
    public override val advertisementId: Long,
    public override val groupId: Long
  ) : AdvertisementGroup {
    /**
     * trimMargin strips each line up to and including its leading bar, which leaves an indented
     * multi-line listing.
     */
    override fun toString(): String = """
    |AdvertisementGroup.Impl [
    |  eventId: $eventId
    |  advertisementId: $advertisementId
    |  groupId: $groupId
    |]
    """.trimMargin()
  }
}
