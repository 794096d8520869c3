/*
 * Creates an events view for a context, given a listener for its item events.
 */
package com.allenex.syrefen.multievent.ui.list

import android.content.Context
import android.view.View

interface EventsViewFactory {

    fun createView(context: Context, listener: EventsItemListener): View
}
