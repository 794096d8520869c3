/*
 * Contract for building a session-list View for an event, server and list type.
 */
package com.allenex.syrefen.schedule.ui.list

import android.content.Context
import android.view.View

internal interface SessionViewFactory {

    fun createView(context: Context, eventId: Long, serverId: Long, type: Sessions.Type, listener: SessionClickListener): View
}
