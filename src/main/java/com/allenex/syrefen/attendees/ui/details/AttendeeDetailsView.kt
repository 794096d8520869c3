/*
 * Declares the one call that builds the whole attendee details screen as a finished View, from the
 * event and attendee ids, the tab to open first and the collaborators that the screen and its tabs
 * use.
 */
package com.allenex.syrefen.attendees.ui.details

import android.content.Context
import android.view.View
import com.allenex.syrefen.attendees.data.AttendeeRole
import com.allenex.syrefen.favorites.FavoritesSync
import com.allenex.syrefen.ui.common.widget.NavigationIconHost

/**
 * Builds the attendee details screen (header, tabs, favorite toggle).
 */
interface AttendeeDetailsView {

    /**
     * The returned view is ready to attach. A null title simply leaves the toolbar without one.
     */
    fun createView(
        context: Context,
        eventId: Long,
        attendeeId: Long,
        title: String?,
        role: AttendeeRole,
        selectedTab: AttendeeDetailsTab.Type,
        navigationPresenter: NavigationIconHost.BadgeCallbacks,
        navigator: AttendeeDetailsNavigator,
        routers: AttendeeDetailsNavigatorProviderContract,
        signInFactory: SignInFactory,
        favorites: FavoritesSync
    ): View
}
