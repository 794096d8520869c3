/*
 * Interval-selection navigator whose only action, close, pops the current screen with a back press
 * through the navigation service.
 */
package com.allenex.syrefen.ui.meetings

import android.content.Context
import com.allenex.syrefen.meetings.ui.interval.IntervalSelectionNavigator
import com.allenex.syrefen.ui.services.navigationService

internal class IntervalNavigator(
        private val context: Context
) : IntervalSelectionNavigator {

    override fun close() {
        context.navigationService().onBackPressed()
    }

}
