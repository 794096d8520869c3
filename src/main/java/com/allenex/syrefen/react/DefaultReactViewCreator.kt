/*
 * Builds the React screen as a view, model and presenter: the model takes the context, content id,
 * config, sign-in flow and event tracker, and the presenter joins that model with the router.
 */
package com.allenex.syrefen.react

import android.content.Context
import android.view.View
import com.allenex.syrefen.auth.service.SignInFlow
import com.allenex.syrefen.services.app.EventTracker

class DefaultReactViewCreator : React.ViewFactory {

    override fun createView(
        context: Context,
        contentId: Long,
        config: ReactConfig,
        authNavigator: SignInFlow,
        pathHandler: EventTracker,
        router: ReactRouter
    ): View {
        val view = ReactView(context)
        val model = ReactModel(context, contentId, config, authNavigator, pathHandler)
        val presenter = ReactPresenter(model, router)

        // Nothing else here links the view to its presenter, so the view must get it before being
        // returned.
        view.setPresenter(presenter)
        return view
    }

}
