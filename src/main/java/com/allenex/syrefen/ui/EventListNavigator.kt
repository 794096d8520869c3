/*
 * Handles taps in the events list: a message is opened as a URL through BrowserUtils, and an event
 * tap pushes that event's screen keyed by its id.
 */
package com.allenex.syrefen.ui

import android.content.Context
import com.allenex.syrefen.camera.BrowserUtils
import com.allenex.syrefen.multievent.ui.list.EventsItem
import com.allenex.syrefen.multievent.ui.list.EventsItemListener
import flow.Flow

internal class EventListNavigator(
    private val context: Context
) : EventsItemListener {

    override fun showMessage(message: String) {
        message?.let { BrowserUtils.openUrl(context, it) }
    }

    override fun onEventClick(event: EventsItem) {
        Flow.get(context).set(EventKey(event.id))
    }
}
