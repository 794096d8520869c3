/*
 * Holds contact details for notifications; either the phone or the email may be null.
 */
package com.allenex.syrefen.profile.ui.notifications

data class NotificationsSettingsData(val phone: String?, val email: String?)
