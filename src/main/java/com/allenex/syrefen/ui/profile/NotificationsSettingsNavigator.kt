/*
 * Implements the notifications router so that closing the settings screen calls onBackPressed on
 * the navigation service obtained from the context.
 */
package com.allenex.syrefen.ui.profile

import android.content.Context
import com.allenex.syrefen.profile.ui.notifications.NotificationsRouter
import com.allenex.syrefen.ui.services.navigationService

internal class NotificationsSettingsNavigator(private val context: Context): NotificationsRouter {

    override fun close() {
        context.navigationService().onBackPressed()
    }
}
