/*
 * A single factory call returns the card view, wired to the given badge callbacks and router.
 */
package com.allenex.syrefen.profile.ui.card

import android.content.Context
import android.view.View
import com.allenex.syrefen.ui.common.widget.NavigationIconHost

/**
 * Builds the profile card screen.
 */
interface CardPresenter {
    fun create(context: Context, navigationPresenter: NavigationIconHost.BadgeCallbacks, router: ProfileCardCallbacks): View
}
