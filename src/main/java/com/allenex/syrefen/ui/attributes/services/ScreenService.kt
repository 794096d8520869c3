/*
 * Lets a screen's views close the screen through the activity's navigation host. get looks the
 * host up through the context on every call and wraps it in a new instance.
 */
package com.allenex.syrefen.ui.attributes.services

import android.content.Context
import com.allenex.syrefen.ui.flow.services.getNavigationActivity
import com.allenex.syrefen.ui.services.NavigationHost

/** The shown screen as its own views reach it (through the activity's navigation). */
class ScreenService(private val host: NavigationHost) {

    /** Closes the screen; [fromSystem] false leaves the screen's own back handling out. */
    fun dismiss(fromSystem: Boolean) = host.navigateBack(fromSystem)

    companion object {
        @JvmStatic
        fun get(context: Context) = ScreenService(getNavigationActivity(context))
    }
}
