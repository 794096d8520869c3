/*
 * Callbacks for reporting a tapped event and requesting that a message be shown.
 */
package com.allenex.syrefen.multievent.ui.list

interface EventsItemListener {

    fun onEventClick(eventItem: EventsItem)

    fun showMessage(message: String)
}
