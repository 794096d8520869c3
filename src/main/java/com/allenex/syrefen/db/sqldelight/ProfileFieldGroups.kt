/*
 * Holds the narrowed group row that selectGroups returns, which keeps only the id, the title and
 * the optional icon, without the event, locale or position.
 */
package com.allenex.syrefen.db.sqldelight

interface ProfileFieldGroups {
  val id: String
  val title: String
  val icon: String?

  data class Impl(
    override val id: String,
    override val title: String,
    override val icon: String?
  ) : ProfileFieldGroups {
    override fun toString(): String = """
    |ProfileFieldGroups.Impl [
    |  id: $id
    |  title: $title
    |  icon: $icon
    |]
    """.trimMargin()
  }
}
