/*
 * Display commands for the notifications screen: loading, content, error states, and showing or
 * hiding each channel switch.
 */
package com.allenex.syrefen.profile.ui.notifications

interface NotificationsSettingsScreen {
    fun showLoading()

    fun showContent()

    fun showSms(phone: String, value: Boolean)

    fun showEmail(email: String, value: Boolean)

    fun hideSms()

    fun hideEmail()

    fun showPush(value: Boolean)

    fun showServerError()

    fun showNetworkError()

    fun showSaveError()
}
