/*
 * View contract the root presenter drives: custom or default texts, the login label as a string
 * resource, and sign-up visibility.
 */
package com.allenex.syrefen.registration.root

import androidx.annotation.StringRes

interface RootView {
    fun setTitleAndDescription(title: String?, description: String?)
    fun showDefaultTexts()
    fun setLoginButtonTitle(@StringRes title: Int)
    fun setRegisterButtonVisible(visible: Boolean)
}
