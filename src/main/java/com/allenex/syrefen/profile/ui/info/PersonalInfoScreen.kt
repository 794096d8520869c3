/*
 * What the personal info presenter sets on its view: texts and which controls show.
 */
package com.allenex.syrefen.profile.ui.info

interface PersonalInfoScreen {
    fun setTitle(title: String)

    fun setInfo(info: CharSequence)

    fun setToolbarVisible(visible: Boolean)

    fun setContinueButtonVisible(visible: Boolean)
}
