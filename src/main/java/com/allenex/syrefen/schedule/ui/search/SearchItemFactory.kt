/*
 * Creates a View for a numeric type, given a context and a router.
 */
package com.allenex.syrefen.schedule.ui.search

import android.content.Context
import android.view.View

internal interface SearchItemFactory {
    fun createView(context: Context, type: Long, router: SearchRouter): View
}
