/*
 * Reduced attachment row with server id, title, MIME type and URL. It lacks SessionAttachment's
 * event, session and size columns. Impl gives value equality and a dump.
 */
package com.allenex.syrefen.db.sqldelight

public interface SessionDetailsAttachment {
  public val serverId: Long

  public val title: String

  public val mime: String?

  public val url: String?

  public data class Impl(
    public override val serverId: Long,
    public override val title: String,
    public override val mime: String?,
    public override val url: String?
  ) : SessionDetailsAttachment {
    override fun toString(): String = """
    |SessionDetailsAttachment.Impl [
    |  serverId: $serverId
    |  title: $title
    |  mime: $mime
    |  url: $url
    |]
    """.trimMargin()
  }
}
