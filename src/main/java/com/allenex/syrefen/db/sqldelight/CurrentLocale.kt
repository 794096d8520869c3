/*
 * Pairs an event id with a locale string, and Impl is a data class, so its equality and hashing
 * use both values.
 */
package com.allenex.syrefen.db.sqldelight

interface CurrentLocale {
  val eventId: Long
  val locale: String

  data class Impl(
    override val eventId: Long,
    override val locale: String
  ) : CurrentLocale {
    override fun toString(): String = """
    |CurrentLocale.Impl [
    |  eventId: $eventId
    |  locale: $locale
    |]
    """.trimMargin()
  }
}
