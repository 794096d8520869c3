/*
 * Declares how callers obtain the hide-profile screen as a plain View, wired to a sign-in flow and
 * a router.
 */
package com.allenex.syrefen.profile.ui.hide

import android.content.Context
import android.view.View
import com.allenex.syrefen.auth.service.SignInFlow

interface HideProfileViewFactory {

    /**
     * Creates the hide profile view.
     */
    fun createView(context: Context, authNavigator: SignInFlow, router: HideProfileRouter): View
}
