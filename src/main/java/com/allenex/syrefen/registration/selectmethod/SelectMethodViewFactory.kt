/*
 * Builds the screen where the user picks how to authenticate. One AuthSelectMethodLayout gets a
 * SelectMethodPresenter, which is built from the auth info, the search results view and a
 * post-auth handler wrapped around the router, and then gets the toolbar and navigation
 * presenters.
 */
package com.allenex.syrefen.registration.selectmethod

import android.content.Context
import android.view.View
import com.allenex.syrefen.registration.common.AuthInfo
import com.allenex.syrefen.registration.common.AuthRouter
import com.allenex.syrefen.registration.common.PostAuthActionHandler
import com.allenex.syrefen.registration.common.ToolbarPresenter
import com.allenex.syrefen.registration.selectmethod.social.SocialAuthModel
import com.allenex.syrefen.registration.selectmethod.social.SocialPresenter
import com.allenex.syrefen.ui.common.widget.ToolbarBadgePresenter

class SelectMethodViewFactory : AuthSelectMethodViewFactory {

    override fun createView(
        context: Context,
        info: AuthInfo,
        toolbarPresenter: ToolbarPresenter,
        toolbarBadge: ToolbarBadgePresenter,
        searchResultsView: SearchResultsView,
        authRouter: AuthRouter
    ): View = AuthSelectMethodLayout(context).also {
        val presenter = SelectMethodPresenter(AuthSelectMethodModel(info), searchResultsView, PostAuthActionHandler(authRouter))
        it.presenter = presenter
        // The social block's model receives the same presenter that drives the layout, not one of
        // its own, so both parts share one presenter.
        it.socialView.presenter = SocialPresenter(SocialAuthModel(context, presenter))
        it.setToolbarPresenter(toolbarPresenter)
        it.setNavigationPresenter(toolbarBadge)
    }
}
