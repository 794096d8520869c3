/*
 * Maps the profile-edit screen's navigation requests onto Flow and the navigation service. Three
 * requests push a new key with Flow.set, while close and openMenu both lead back to the menu by
 * different routes. The privacy-policy request hands the URL to BrowserUtils.
 */
package com.allenex.syrefen.ui.profile

import android.content.Context
import flow.Direction
import flow.Flow
import com.allenex.syrefen.country.ui.picker.CountryPickerScreen
import com.allenex.syrefen.profile.ui.edit.ProfileEditNavigator as ProfileEditRouter
import com.allenex.syrefen.ui.CountrySelector
import com.allenex.syrefen.ui.menu.MenuKey
import com.allenex.syrefen.camera.BrowserUtils
import com.allenex.syrefen.ui.services.navigationService

internal class ProfileEditNavigator(private val context: Context): ProfileEditRouter {

    override fun showDialog(title: String?, subtitle: String?) {
        Flow.get(context).set(NotificationsSettingsKey(title, subtitle))
    }

    override fun close() {
        // The menu is reached through the navigation service here, with false passed to
        // replaceWithMenu, whereas openMenu below works on the Flow history directly.
        context.navigationService().replaceWithMenu(false)
    }

    override fun showDiscardDialog() {
        Flow.get(context).set(CountrySelector(CountryPickerScreen()))
    }

    override fun showPhotoPicker() {
        Flow.get(context).set(HideProfileKey())
    }

    override fun showCountryPicker() {
        val flow = Flow.get(context)
        // Drop the edit screen from the top of the history and go back
        if (flow.history.size() > 1 && flow.history.top<Any>() is EditProfileKey) {
            val builder = flow.history.buildUpon()
            builder.pop(1)
            // BACKWARD makes Flow treat the shortened history as a back navigation.
            flow.setHistory(builder.build(), Direction.BACKWARD)
        }
    }

    override fun openMenu() {
        // Flow's replaceHistory resets the history to MenuKey, moving forward.
        Flow.get(context).replaceHistory(MenuKey(), Direction.FORWARD)
    }

    override fun openPrivacyPolicy(url: String) {
        BrowserUtils.openUrl(context, url)
    }
}
