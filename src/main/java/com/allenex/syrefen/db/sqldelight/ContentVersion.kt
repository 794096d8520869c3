/*
 * Describes a stored content version: an event id and a locale paired with a version Date, and
 * Impl is a data class that compares all three.
 */
package com.allenex.syrefen.db.sqldelight

import com.squareup.sqldelight.ColumnAdapter
import java.util.Date

interface ContentVersion {
  val eventId: Long
  val contentLocale: String
  val version: Date

  /**
   * Holds the ColumnAdapter that converts version between a Date and the Long stored in its
   * column.
   */
  class ContentVersionAdapters(
    val versionAdapter: ColumnAdapter<Date, Long>
  )

  data class Impl(
    override val eventId: Long,
    override val contentLocale: String,
    override val version: Date
  ) : ContentVersion {
    override fun toString(): String = """
    |ContentVersion.Impl [
    |  eventId: $eventId
    |  contentLocale: $contentLocale
    |  version: $version
    |]
    """.trimMargin()
  }
}
