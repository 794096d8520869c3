/*
 * Holds the narrowed field row that selectFields returns, which keeps the id, the groupId, the
 * label, the optional hint and the flag for hiding by the user.
 */
package com.allenex.syrefen.db.sqldelight

interface ProfileFields {
  val id: String
  val groupId: String
  val label: String
  val hint: String?
  val canBeHiddenByUser: Boolean

  /**
   * Impl also carries an optional icon that the interface does not declare, so a caller can reach
   * it only through Impl.
   */
  data class Impl(
    override val id: String,
    override val groupId: String,
    override val label: String,
    override val hint: String?,
    val icon: String?,
    override val canBeHiddenByUser: Boolean
  ) : ProfileFields {
    override fun toString(): String = """
    |ProfileFields.Impl [
    |  id: $id
    |  groupId: $groupId
    |  label: $label
    |  hint: $hint
    |  icon: $icon
    |  canBeHiddenByUser: $canBeHiddenByUser
    |]
    """.trimMargin()
  }
}
