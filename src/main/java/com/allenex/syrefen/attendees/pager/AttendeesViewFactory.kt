/*
 * Declares a factory for the attendees pager screen. Given a context, the pager and component ids,
 * the attendee role and the routing, badge, menu and meetings collaborators, it returns one ready
 * View, so callers need not know how the pieces are wired.
 */
package com.allenex.syrefen.attendees.pager

import android.content.Context
import android.view.View
import com.syrefen.pager.PagerRouter
import com.allenex.syrefen.attendees.data.AttendeeRole
import com.allenex.syrefen.attendees.ui.pager.common.AttendeesChangeListener
import com.allenex.syrefen.attendees.ui.pager.common.AttendeesRouter
import com.allenex.syrefen.meetings.ui.ContextAction
import com.allenex.syrefen.ui.common.widget.NavigationIconHost.BadgeCallbacks

interface AttendeesViewFactory {

  fun createView(
      context: Context,
      pagerId: Long,
      componentId: String,
      role: AttendeeRole,
      navigationPresenter: BadgeCallbacks,
      router: PagerRouter,
      attendeesRouter: AttendeesRouter,
      menuRouter: AttendeesChangeListener,
      meetingsPresenter: ContextAction
  ): View
}
