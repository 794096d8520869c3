/*
 * Creates the personal info view for the given mode, wired to the toolbar badge presenter and the
 * listener it navigates through.
 */
package com.allenex.syrefen.profile.ui.info

import android.content.Context
import android.view.View
import com.allenex.syrefen.ui.common.widget.ToolbarBadgePresenter

/**
 * Builds the personal info screen.
 */
interface InfoPresenter {
    fun createView(
        context: Context,
        mode: PersonalInfo.Mode,
        navigationPresenter: ToolbarBadgePresenter,
        router: PersonalInfoListener
    ): View
}
