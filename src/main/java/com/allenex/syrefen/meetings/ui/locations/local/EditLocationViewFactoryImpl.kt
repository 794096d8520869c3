/*
 * Creates the layout and assigns its presenter before returning it. The presenter gets a model
 * bound to meetingId and the caller's router, so it is already set when the view first appears.
 */
package com.allenex.syrefen.meetings.ui.locations.local

import android.content.Context

internal class EditLocationViewFactoryImpl : EditLocationViewFactory {
    override fun createView(context: Context, meetingId: Long, router: EditLocationRouter): EditLocationLayout = EditLocationLayout(context).apply {
        this.presenter = EditLocationPresenterImpl(MeetingsEditLocationModel(meetingId), router)
    }
}
