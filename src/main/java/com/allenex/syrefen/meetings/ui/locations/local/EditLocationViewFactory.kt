package com.allenex.syrefen.meetings.ui.locations.local

import android.content.Context
import android.view.View

/**
 * A factory to create views displaying the edit location screen.
 */
internal interface EditLocationViewFactory {
    /**
     * Creates a new view.
     * @param context Screen context.
     * @param meetingId A meeting identifier.
     * @param router A router for the screen.
     */
    fun createView(context: Context, meetingId: Long, router: EditLocationRouter): View
}
