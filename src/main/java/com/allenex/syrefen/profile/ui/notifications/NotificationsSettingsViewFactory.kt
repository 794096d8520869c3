/*
 * Creates the notifications settings view from contact details, which may be null, and a router
 * used to close the screen.
 */
package com.allenex.syrefen.profile.ui.notifications

import android.content.Context
import android.view.View

interface NotificationsSettingsViewFactory {
    fun createView(context: Context, phone: String?, email: String?, router: NotificationsRouter): View
}
