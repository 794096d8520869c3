/*
 * Builds the notifications settings screen and attaches a presenter to it. The presenter gets a
 * model holding the given phone and email, plus the router it uses to close the screen.
 */
package com.allenex.syrefen.profile.ui.notifications

import android.content.Context
import android.view.View

class NotificationsSettingsFactory : NotificationsSettingsViewFactory {

    override fun createView(context: Context,
                            phone: String?,
                            email: String?,
                            router: NotificationsRouter): View =
            NotificationsSettingsView(context).apply {
                id = id
                // A null phone or email is passed on as is; the presenter then hides that row.
                presenter = NotificationsSettingsPresenter2(
                        NotificationsSettingsModel(
                                phone = phone,
                                email = email
                        ),
                        router
                )
            }
}
