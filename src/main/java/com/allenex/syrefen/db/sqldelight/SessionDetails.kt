/*
 * Row shape holding a session's start and end as java.util.Date plus an optional description. Impl
 * gives value equality and a multi-line dump.
 */
package com.allenex.syrefen.db.sqldelight

import java.util.Date

public interface SessionDetails {
  public val startDate: Date

  public val endDate: Date

  public val description: String?

  public data class Impl(
    public override val startDate: Date,
    public override val endDate: Date,
    public override val description: String?
  ) : SessionDetails {
    override fun toString(): String = """
    |SessionDetails.Impl [
    |  startDate: $startDate
    |  endDate: $endDate
    |  description: $description
    |]
    """.trimMargin()
  }
}
