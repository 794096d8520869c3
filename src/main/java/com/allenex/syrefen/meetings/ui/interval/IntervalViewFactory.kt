/*
 * Builds the Android view for selecting an interval for the given id, with optional existing
 * bounds and a navigator used to close it.
 */
package com.allenex.syrefen.meetings.ui.interval

import android.content.Context
import android.view.View
import com.allenex.syrefen.meetings.ui.scopes.MeetingIntervalsScopeModel
import java.util.Date

interface IntervalViewFactory {

    fun createView(
        context: Context,
        id: Long,
        intervals: MeetingIntervalsScopeModel,
        startDate: Date?,
        endDate: Date?,
        navigator: IntervalSelectionNavigator
    ): View
}
