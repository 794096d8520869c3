/*
 * Lists the navigation effects the edit flow can request: dialogs, pickers, the menu, a privacy
 * policy link and closing.
 */
package com.allenex.syrefen.profile.ui.edit

interface ProfileEditNavigator {

  /**
   * Both the title and the message may be null.
   */
  fun showDialog(title: String?, message: String?)

  fun close()

  fun showDiscardDialog()

  fun showPhotoPicker()

  fun showCountryPicker()

  fun openMenu()

  fun openPrivacyPolicy(url: String)
}
