/*
 * Row shape for a session's title, optional image and a set of SessionAdvancedSettings flags. Impl
 * gives value equality and a multi-line dump.
 */
package com.allenex.syrefen.db.sqldelight

import java.util.EnumSet

public interface SessionDetailsHeader {
  public val title: String

  public val image: String?

  public val advancedSettings: EnumSet<SessionAdvancedSettings>

  public data class Impl(
    public override val title: String,
    public override val image: String?,
    public override val advancedSettings: EnumSet<SessionAdvancedSettings>
  ) : SessionDetailsHeader {
    // advancedSettings prints through the EnumSet's own toString, as a bracketed list.
    override fun toString(): String = """
    |SessionDetailsHeader.Impl [
    |  title: $title
    |  image: $image
    |  advancedSettings: $advancedSettings
    |]
    """.trimMargin()
  }
}
