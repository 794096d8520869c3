/*
 * Builds each hide-profile screen with its own new model and presenter. The presenter is set
 * inside apply, before the view can be attached, so onAttachedToWindow finds it and attaches the
 * view.
 */
package com.allenex.syrefen.profile.ui.hide

import android.content.Context
import android.view.View
import com.allenex.syrefen.auth.service.SignInFlow

internal class HideProfileViewFactoryImpl : HideProfileViewFactory {

    override fun createView(
        context: Context,
        authNavigator: SignInFlow,
        router: HideProfileRouter
    ): View =
        HideProfileLayout(context).apply {
            setPresenter(
                HideProfilePresenterImpl(
                    HideProfileModel(),
                    router,
                    authNavigator
                )
            )
        }
}
