/*
 * Routes profile-card callbacks using the wrapped Context: URLs go to BrowserUtils, editing sets
 * an EditProfileKey in MENU mode on the context's Flow, and the menu hands that Flow to
 * MenuKey.replaceWithMenuKey.
 */
package com.allenex.syrefen.ui.profile

import android.content.Context
import com.allenex.syrefen.camera.BrowserUtils
import com.allenex.syrefen.profile.ui.card.ProfileCardCallbacks
import com.allenex.syrefen.profile.ui.edit.EditProfile
import com.allenex.syrefen.ui.menu.MenuKey
import com.allenex.syrefen.ui.services.activityService
import flow.Flow

internal class ProfileCardNavigator(private val context: Context) : ProfileCardCallbacks {
    override fun openUrl(url: String) {
        BrowserUtils.openUrl(context, url)
    }

    override fun openEditProfile() {
        Flow.get(context).set(EditProfileKey(EditProfile.Mode.MENU))
    }

    override fun close() {
        // Closing goes through the activity's back press rather than a Flow call, so the
        // activity's own back handling decides what happens.
        context.activityService().getActivity().onBackPressed()
    }

    override fun openMenu() {
        MenuKey.replaceWithMenuKey(Flow.get(context))
    }
}
