/*
 * Creates a tag screen view for an event, skip flag and router.
 */
package com.allenex.syrefen.schedule.ui.filters

import android.content.Context
import android.view.View

interface TagsViewFactory {
    fun createView(context: Context, eventId: Long, canSkip: Boolean, router: TagsRouter): View
}
