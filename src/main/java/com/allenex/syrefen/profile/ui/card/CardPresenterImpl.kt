/*
 * Builds the card view, hands it the toolbar badge callbacks and sets its presenter before
 * returning, so the presenter exists when the view is attached.
 */
package com.allenex.syrefen.profile.ui.card

import android.content.Context
import android.view.View
import com.allenex.syrefen.ui.common.widget.NavigationIconHost

internal class CardPresenterImpl : CardPresenter {

    override fun create(context: Context, navigationPresenter: NavigationIconHost.BadgeCallbacks, router: ProfileCardCallbacks): View =
        ProfileCardView(context).apply {
            setNavigationPresenter(navigationPresenter)
            presenter = ProfileCardPresenter(ProfileCardModel(context.resources), router)
        }
}
