/*
 * Describes one profile field group row for an event and locale, with a title, an optional icon
 * and an Int position; Impl is a data class that compares all six values.
 */
package com.allenex.syrefen.db.sqldelight

interface ProfileFieldGroup2 {
  val id: String
  val eventId: Long
  val locale: String
  val title: String
  val icon: String?
  val position: Int

  data class Impl(
    override val id: String,
    override val eventId: Long,
    override val locale: String,
    override val title: String,
    override val icon: String?,
    override val position: Int
  ) : ProfileFieldGroup2 {
    override fun toString(): String = """
    |ProfileFieldGroup.Impl [
    |  id: $id
    |  eventId: $eventId
    |  locale: $locale
    |  title: $title
    |  icon: $icon
    |  position: $position
    |]
    """.trimMargin()
  }
}
