/*
 * Builds the events screen: an EventsView with the Ids.events id, holding a list presenter over an
 * EventsModel and a search bar over an EventsSearchModel, both given the same router.
 */
package com.allenex.syrefen.multievent.ui.list

import android.content.Context

import com.allenex.syrefen.multievent.Ids
import com.allenex.syrefen.multievent.ui.search.EventsSearchBar
import com.allenex.syrefen.multievent.ui.search.EventsSearchModel

internal class DefaultEventsViewProvider : EventsViewFactory {

    override fun createView(context: Context,
                            router: EventsItemListener): EventsView {
        val view = EventsView(context)
        view.id = Ids.events
        view.attachPresenters(
                EventsPresenter(EventsModel(context), router),
                EventsSearchBar(context, EventsSearchModel(), router))
        return view
    }
}
