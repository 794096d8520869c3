/*
 * Row shape for a session's named location with optional map and pin references. Impl gives value
 * equality and a multi-line dump.
 */
package com.allenex.syrefen.db.sqldelight

public interface SessionDetailsLocation {
  public val serverId: Long

  public val name: String

  /**
   * Nullable like pinId and pinType, so a location may have a name but no map or pin.
   */
  public val mapId: Long?

  public val pinId: Long?

  public val pinType: Int?

  public data class Impl(
    public override val serverId: Long,
    public override val name: String,
    public override val mapId: Long?,
    public override val pinId: Long?,
    public override val pinType: Int?
  ) : SessionDetailsLocation {
    override fun toString(): String = """
    |SessionDetailsLocation.Impl [
    |  serverId: $serverId
    |  name: $name
    |  mapId: $mapId
    |  pinId: $pinId
    |  pinType: $pinType
    |]
    """.trimMargin()
  }
}
