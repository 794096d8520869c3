/*
 * Navigation callback that lets the notifications screen close itself.
 */
package com.allenex.syrefen.profile.ui.notifications

interface NotificationsRouter {
    fun close()
}
