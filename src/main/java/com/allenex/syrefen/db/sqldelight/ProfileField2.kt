/*
 * Describes one profile field row for an event and locale, linked to its group by groupId, with an
 * optional hint and icon and an Int position; Impl is a data class that compares all ten values.
 */
package com.allenex.syrefen.db.sqldelight

interface ProfileField2 {
  val id: String
  val eventId: Long
  val locale: String
  val groupId: String
  val isVisible: Boolean
  val label: String
  val hint: String?
  val icon: String?
  val canBeHiddenByUser: Boolean
  val position: Int

  data class Impl(
    override val id: String,
    override val eventId: Long,
    override val locale: String,
    override val groupId: String,
    override val isVisible: Boolean,
    override val label: String,
    override val hint: String?,
    override val icon: String?,
    override val canBeHiddenByUser: Boolean,
    override val position: Int
  ) : ProfileField2 {
    /**
     * Prints each property on its own line inside a bracketed block, with trimMargin stripping the
     * indentation up to each leading bar.
     */
    override fun toString(): String = """
    |ProfileField.Impl [
    |  id: $id
    |  eventId: $eventId
    |  locale: $locale
    |  groupId: $groupId
    |  isVisible: $isVisible
    |  label: $label
    |  hint: $hint
    |  icon: $icon
    |  canBeHiddenByUser: $canBeHiddenByUser
    |  position: $position
    |]
    """.trimMargin()
  }
}
