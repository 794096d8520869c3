/*
 * Bundles what one render of the edit screen needs: field groups, buttons and the current form
 * values.
 */
package com.allenex.syrefen.profile.ui.edit

data class ProfileEditData(
  val groups: List<ProfileFieldGroup>,
  val buttons: List<ProfileButton>,
  val values: ProfileFormData
) {

  /**
   * The output is labelled "Data", not the class name, so log lines stay short.
   */
  override fun toString(): String = "Data(groups=$groups, buttons=$buttons, values=$values)"
}
