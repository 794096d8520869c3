/*
 * Builds the welcome screen view, wired to the given router.
 */
package com.allenex.syrefen.registration.welcome

import android.content.Context
import android.view.View

interface WelcomeViewFactory {

    fun createView(context: Context, router: WelcomeRouter): View
}
