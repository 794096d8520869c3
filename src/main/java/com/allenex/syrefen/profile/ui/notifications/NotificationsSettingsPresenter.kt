/*
 * Contract the notifications view uses to drive loading, saving and retrying through a presenter.
 */
package com.allenex.syrefen.profile.ui.notifications

interface NotificationsSettingsPresenter {
    fun attach(screen: NotificationsSettingsScreen)
    fun detach()

    fun saveSettings(emailEnabled: Boolean, smsEnabled: Boolean, pushEnabled: Boolean)

    fun retry()
}
