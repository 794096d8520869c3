/*
 * Row shape for a file attached to a session within an event, identified by a String id. Impl
 * gives value equality and a multi-line dump.
 */
package com.allenex.syrefen.db.sqldelight

public interface SessionAttachment {
  public val id: String

  /**
   * Impl's constructor takes serverId before this, so positional arguments must follow Impl's
   * order rather than the property order here.
   */
  public val eventId: Long

  public val serverId: Long

  public val sessionId: Long

  public val size: Long?

  public val title: String

  public val mime: String?

  public val url: String?

  public data class Impl(
    public override val id: String,
    public override val serverId: Long,
    public override val eventId: Long,
    public override val sessionId: Long,
    public override val size: Long?,
    public override val title: String,
    public override val mime: String?,
    public override val url: String?
  ) : SessionAttachment {
    override fun toString(): String = """
    |SessionAttachment.Impl [
    |  id: $id
    |  serverId: $serverId
    |  eventId: $eventId
    |  sessionId: $sessionId
    |  size: $size
    |  title: $title
    |  mime: $mime
    |  url: $url
    |]
    """.trimMargin()
  }
}
