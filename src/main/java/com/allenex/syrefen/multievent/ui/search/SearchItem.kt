/*
 * Search hits wrapping an Event; any FooterItem among results makes EventsSearchBar report
 * HiddenResultsState.
 */
package com.allenex.syrefen.multievent.ui.search

import com.allenex.syrefen.multievent.data.Event

internal sealed class SearchItem(val event: Event) {

    class EventItem(event: Event) : SearchItem(event)

    class FooterItem(event: Event) : SearchItem(event)
}
