/*
 * Handles the welcome screen's two exits: onward to profile editing in onboarding mode, or closing
 * through the activity.
 */
package com.allenex.syrefen.ui.registration

import android.content.Context
import com.allenex.syrefen.profile.ui.edit.EditProfile
import com.allenex.syrefen.registration.welcome.WelcomeRouter as WelcomeNavigator
import com.allenex.syrefen.ui.services.activityService
import com.allenex.syrefen.ui.profile.EditProfileKey
import flow.Direction
import flow.Flow

internal class WelcomeRouter(private val context: Context) : WelcomeNavigator {

    override fun openNext() {
        val flow = Flow.get(context)

        // replaceTop puts profile editing in place of the welcome entry, so back from it skips the
        // welcome screen.
        flow.replaceTop(
            EditProfileKey(EditProfile.Mode.ONBOARDING),
            Direction.FORWARD
        )
    }

    override fun close() {
        // This goes through the activity's back press instead of Flow, so the activity's own back
        // handling decides the result.
        context.activityService().getActivity().onBackPressed()
    }
}
