/*
 * Pairs an event id with a content locale and an app locale. ContentLocaleQueries reads rows of
 * this shape and inserts them. The data class gives value equality and a multi-line toString.
 */
package com.allenex.syrefen.db.sqldelight

interface ContentLocale {
  val eventId: kotlin.Long

  val contentLocale: kotlin.String

  val appLocale: kotlin.String

  data class ContentLocaleImpl(
    override val eventId: kotlin.Long,
    override val contentLocale: kotlin.String,
    override val appLocale: kotlin.String
  ) : ContentLocale {
    override fun toString(): kotlin.String = """
    |ContentLocale.Impl [
    |  eventId: $eventId
    |  contentLocale: $contentLocale
    |  appLocale: $appLocale
    |]
    """.trimMargin()
  }
}
