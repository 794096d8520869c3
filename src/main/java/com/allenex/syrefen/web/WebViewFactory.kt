/*
 * Builds the web screen from a resource, presentation style, toolbar badge presenter, links
 * behaviour, sign-in flow and toolbar listener, and returns it as a plain View so callers need no
 * concrete class.
 */
package com.allenex.syrefen.web

import android.content.Context
import android.view.View

import com.allenex.syrefen.auth.service.SignInFlow
import com.allenex.syrefen.services.web.PresentationStyle
import com.allenex.syrefen.services.web.WebResource
import com.allenex.syrefen.ui.common.widget.ToolbarBadgePresenter

interface WebViewFactory {

    fun createView(context: Context,
                   resource: WebResource,
                   style: PresentationStyle,
                   presenter: ToolbarBadgePresenter,
                   linksBehaviour: LinksBehaviour,
                   signInFlow: SignInFlow,
                   listener: ToolbarListener
    ): View

}
