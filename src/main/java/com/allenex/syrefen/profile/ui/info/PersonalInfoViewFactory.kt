/*
 * Builds a PersonalInfoView and wires it to a toolbar badge presenter and to a new presenter. That
 * presenter is backed by a model made from the context and mode and reports to the given router.
 */
package com.allenex.syrefen.profile.ui.info

import android.content.Context
import android.view.View
import com.allenex.syrefen.ui.common.widget.ToolbarBadgePresenter

internal class PersonalInfoViewFactory : InfoPresenter {
    override fun createView(
        context: Context,
        mode: PersonalInfo.Mode,
        navigationPresenter: ToolbarBadgePresenter,
        router: PersonalInfoListener
    ): View {
        val view = PersonalInfoView(context)

        view.setNavigationPresenter(navigationPresenter)
        // The presenter is set before the view is returned, so it is in place before the caller
        // attaches the view to a window.
        view.setPresenter(PersonalInfoPresenterImpl(PersonalInfoModel(context, mode), router))

        return view
    }
}
