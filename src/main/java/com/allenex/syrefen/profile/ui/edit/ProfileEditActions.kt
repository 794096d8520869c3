/*
 * Declares the lifecycle and user events handled while editing a profile: start, retry, refresh,
 * screen attach, save, back, and taps on fields, phones and buttons.
 */
package com.allenex.syrefen.profile.ui.edit

interface ProfileEditActions {

  fun onStart()

  fun onRetry()

  fun onRefresh()

  fun onScreenAttached(screen: ProfileEditScreen)

  fun onSave()

  fun onBackPressed(): Boolean

  fun onFieldClicked(field: ProfileField)

  fun onPhoneClicked(phone: ProfileField.Phone)

  fun onButtonClicked(button: ProfileButton)
}
