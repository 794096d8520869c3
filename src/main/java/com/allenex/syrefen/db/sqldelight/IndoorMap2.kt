/*
 * Row shape for an indoor map keyed by server id, event and content locale. Only name is nullable.
 * Impl gives value equality and a multi-line dump.
 */
package com.allenex.syrefen.db.sqldelight

public interface IndoorMap2 {
  public val serverId: Long

  public val eventId: Long

  public val contentLocale: String

  public val mapId: Long

  /**
   * Nullable, and toString prints it as null when absent.
   */
  public val name: String?

  public data class Impl(
    public override val serverId: Long,
    public override val eventId: Long,
    public override val contentLocale: String,
    public override val mapId: Long,
    public override val name: String?
  ) : IndoorMap2 {
    override fun toString(): String = """
    |IndoorMap.Impl [
    |  serverId: $serverId
    |  eventId: $eventId
    |  contentLocale: $contentLocale
    |  mapId: $mapId
    |  name: $name
    |]
    """.trimMargin()
  }
}
