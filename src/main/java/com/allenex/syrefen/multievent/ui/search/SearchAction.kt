package com.allenex.syrefen.multievent.ui.search

import com.allenex.syrefen.multievent.ui.list.EventsItem

/**
 * Actions that can be occured during the search process.
 */
internal sealed class SearchAction {

    class QueryChanged(val query: String) : SearchAction()

    /**
     * Carries no data; it empties the query.
     */
    object ClearQuery : SearchAction()

    class ItemSelected(val item: EventsItem) : SearchAction()
}
