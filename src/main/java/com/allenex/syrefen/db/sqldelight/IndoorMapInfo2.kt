/*
 * Row shape for indoor map image data per server id, event and content locale. Impl supplies value
 * equality and a multi-line dump.
 */
package com.allenex.syrefen.db.sqldelight

public interface IndoorMapInfo2 {
  public val serverId: Long

  public val eventId: Long

  public val contentLocale: String

  /**
   * Nullable while width and height are not, so a row can carry dimensions without an image path.
   */
  public val imagePath: String?

  public val width: Int

  public val height: Int

  public data class Impl(
    public override val serverId: Long,
    public override val eventId: Long,
    public override val contentLocale: String,
    public override val imagePath: String?,
    public override val width: Int,
    public override val height: Int
  ) : IndoorMapInfo2 {
    override fun toString(): String = """
    |IndoorMapInfo.Impl [
    |  serverId: $serverId
    |  eventId: $eventId
    |  contentLocale: $contentLocale
    |  imagePath: $imagePath
    |  width: $width
    |  height: $height
    |]
    """.trimMargin()
  }
}
