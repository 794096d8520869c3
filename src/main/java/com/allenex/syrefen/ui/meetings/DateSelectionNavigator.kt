/*
 * Date-selection router that leaves the screen by sending a back press through the context's
 * navigation service.
 */
package com.allenex.syrefen.ui.meetings

import android.content.Context
import com.allenex.syrefen.meetings.ui.date.DateSelectionRouter
import com.allenex.syrefen.ui.services.navigationService

internal class DateSelectionNavigator(
        private val context: Context
) : DateSelectionRouter {

    override fun close() {
        context.navigationService().onBackPressed()
    }

}
