/*
 * Wires the model, presenter and layout for the welcome screen. Each createView call builds a
 * fresh set, so no presenter is shared between views.
 */
package com.allenex.syrefen.registration.welcome

import android.content.Context
import android.view.View

class WelcomeViewFactoryImpl : WelcomeViewFactory {

    override fun createView(context: Context, router: WelcomeRouter): View {
        val model = WelcomeModel()
        val presenter = WelcomePresenterImpl(model, router)

        return WelcomeLayout(context)
                .apply { this.presenter = presenter }
    }
}
