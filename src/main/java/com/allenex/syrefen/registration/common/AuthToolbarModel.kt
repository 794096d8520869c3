/*
 * Maps the auth entry mode and context to the toolbar's state.
 */
package com.allenex.syrefen.registration.common

import android.content.Context
import android.graphics.Color
import com.allenex.syrefen.registration.DrawableResourceIds
import com.allenex.syrefen.registration.MenuResources
import io.reactivex.Single

/**
 * Toolbar of the auth screens: registration shown when the event opens can be skipped; asked-for
 * registration has a back button, and from the event menu also an exit item.
 */
class AuthToolbarModel(private val context: Context, private val authInfo: AuthInfo) : ToolbarModel {

    /**
     * fromCallable reads authInfo on each subscription, so the state reflects its values at that
     * moment.
     */
    override fun state(): Single<ToolbarState> = Single.fromCallable {
        when (authInfo.mode) {
            // A zero icon means no navigation icon, and AuthToolbarView clears the icon for it.
            AuthUi.Mode.INITIAL -> AuthToolbarState(
                isToolbarVisible = true,
                hasNavigation = false,
                navigationIcon = 0,
                actionsMenu = MenuResources.auth_menu_skip,
                toolbarColor = Color.TRANSPARENT
            )
            // Back is always shown; the exit menu appears only for MENU. For example, DEFAULT
            // gives menu 0, which AuthToolbarView turns into an empty menu.
            AuthUi.Mode.REGULAR -> AuthToolbarState(
                isToolbarVisible = true,
                hasNavigation = true,
                navigationIcon = DrawableResourceIds.icon_back_24,
                actionsMenu = if (authInfo.context == AuthUi.Context.MENU) MenuResources.auth_menu_exit else 0,
                toolbarColor = Color.TRANSPARENT
            )
        }
    }
}
