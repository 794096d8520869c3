/*
 * Routes the personal-info screen's two exits through Flow. Returning to the menu goes through
 * MenuKey's replacement helper, and opening the welcome screen swaps the top key for a WelcomeKey.
 */
package com.allenex.syrefen.ui.profile

import android.content.Context
import flow.Direction
import flow.Flow
import com.allenex.syrefen.profile.ui.info.PersonalInfoListener
import com.allenex.syrefen.ui.menu.MenuKey
import com.allenex.syrefen.ui.registration.WelcomeKey

internal class PersonalInfoNavigator(private val context: Context): PersonalInfoListener {

    override fun returnToMenu() {
        MenuKey.replaceWithMenuKey(Flow.get(context))
    }

    override fun openWelcome() {
        // The welcome key replaces the current screen, moving forward.
        Flow.get(context).replaceTop(WelcomeKey(), Direction.FORWARD)
    }
}
