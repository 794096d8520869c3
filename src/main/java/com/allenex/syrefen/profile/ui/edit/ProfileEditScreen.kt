/*
 * Describes the view side of profile editing: it exposes its current fields and accepts render
 * data, form values, progress, saving and success states, messages, keyboard and close commands.
 */
package com.allenex.syrefen.profile.ui.edit

interface ProfileEditScreen {

  val fields: List<ProfileField>

  fun render(data: ProfileEditData)

  fun showValues(values: ProfileFormData)

  fun setProgress(progress: Int)

  fun setBackButtonVisible(visible: Boolean)

  fun showSaving()

  fun showSuccess()

  fun showMessage(message: Int)

  fun hideKeyboard()

  fun closeScreen()
}
