/*
 * Builds the schedule search view for one event, with a fixed id and a presenter wired to that
 * event's model and the caller's router.
 */
package com.allenex.syrefen.schedule.ui.search

import android.content.Context
import com.allenex.syrefen.schedule.Id

internal class ScheduleSearchViewFactory : SearchItemFactory {

  override fun createView(context: Context, eventId: Long, router: SearchRouter) =
      ScheduleSearchView(context).apply {
        id = Id.search
        presenter = ScheduleSearchPresenter(ScheduleSearchModel(eventId), router)
      }
}
