/*
 * Contract for building the session details view from a session id, its title and the
 * collaborators its tabs need.
 */
package com.allenex.syrefen.schedule.ui.details

import android.content.Context
import android.view.View
import com.allenex.syrefen.services.favorites.FavoriteEntityInteractorSession
import com.allenex.syrefen.ui.common.widget.ToolbarBadgePresenter

/**
 * Builds the details screen of one session (SessionKey).
 */
interface DetailsPresenter {

    /**
     * In DefaultDetailsPresenter the title is set at once, while the session's data loads only
     * when the returned view reports that it appeared.
     */
    fun create(
            context: Context,
            sessionId: Long,
            title: String,
            badgePresenter: ToolbarBadgePresenter,
            routerFactory: SessionRouterFactory,
            authBehaviourFactory: AuthBehaviourFactory,
            favorites: FavoriteEntityInteractorSession
    ): View
}
