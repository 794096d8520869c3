/*
 * Builds the attendees pager as a PagerLayout and wires it up with three things: a presenter over
 * a fresh AttendeesPagerModel, a search menu presenter that reports to the menu router, and the
 * navigation badge callbacks.
 */
package com.allenex.syrefen.attendees.pager

import android.content.Context
import com.syrefen.pager.PagerLayout
import com.syrefen.pager.PagerRouter
import com.allenex.syrefen.attendees.data.AttendeeRole
import com.allenex.syrefen.attendees.ui.search.menu.SearchMenuPresenter
import com.allenex.syrefen.attendees.ui.pager.common.AttendeesChangeListener
import com.allenex.syrefen.attendees.ui.pager.common.AttendeesRouter
import com.allenex.syrefen.meetings.ui.ContextAction
import com.allenex.syrefen.ui.common.widget.NavigationIconHost.BadgeCallbacks

internal class AttendeesViewFactoryImpl : AttendeesViewFactory {

  override fun createView(
      context: Context,
      pagerId: Long,
      componentId: String,
      role: AttendeeRole,
      navigationPresenter: BadgeCallbacks,
      router: PagerRouter,
      attendeesRouter: AttendeesRouter,
      menuRouter: AttendeesChangeListener,
      meetingsPresenter: ContextAction
  ) = PagerLayout(context).apply {

    // The model is created on each call from pagerId, componentId and role, so every view gets its
    // own model and presenter. The presenter's attachView, which builds the tabs, is not called in
    // this method.
    presenter = AttendeesPresenter(
        context,
        AttendeesPagerModel(pagerId, componentId, role),
        router,
        attendeesRouter,
        meetingsPresenter
    )
    setToolbarMenuPresenter(SearchMenuPresenter(menuRouter))
    this.setNavigationPresenter(navigationPresenter)
  }
}
