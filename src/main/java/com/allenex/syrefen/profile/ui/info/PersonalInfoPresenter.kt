/*
 * Callbacks a personal info view sends its presenter: view lifecycle, back and continue.
 */
package com.allenex.syrefen.profile.ui.info

interface PersonalInfoPresenter {
    fun attach(view: PersonalInfoScreen)

    fun detach()

    fun onViewAppeared()

    fun onViewDisappeared()

    fun onBackClicked()

    fun onContinueClicked()
}
