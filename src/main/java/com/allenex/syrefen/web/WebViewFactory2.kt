/*
 * Builds a configured web view screen and wires it to its presenter. The presentation style is set
 * on the view before the model is created, because the model is built from view.style. The
 * presenter then receives that model together with the router and the sign-in flow, which
 * completes the chain from view to presenter to model.
 */
package com.allenex.syrefen.web

import android.content.Context
import android.view.View
import com.allenex.syrefen.auth.service.SignInFlow
import com.allenex.syrefen.services.web.PresentationStyle
import com.allenex.syrefen.services.web.WebResource
import com.allenex.syrefen.ui.common.widget.ToolbarBadgePresenter

class WebViewFactory2 : Web.ViewFactory {

    override fun createView(context: Context,
                        resource: WebResource,
                        presentationStyle: PresentationStyle,
                        navigationPresenter: ToolbarBadgePresenter,
                        linksBehaviour: LinksBehaviour,
                        authNavigator: SignInFlow,
                        router: ToolbarListener): View {

        val view = WebView(context)

        view.setNavigationPresenter(navigationPresenter)
        view.setLinksBehaviour(linksBehaviour)
        view.style = presentationStyle

        val model = WebModel(context, resource, view.style)
        view.presenter = WebViewPresenter(model, router, authNavigator)

        return view
    }
}
