/*
 * Intervals-settings router bound to one meeting id and an optional parent screen state.
 * openInterval pushes an interval-selection key with that meeting, the event and a possibly null
 * date range. close sends a back press.
 */
package com.allenex.syrefen.ui.meetings

import android.content.Context
import com.allenex.syrefen.meetings.ui.intervals.IntervalsSettingsRouter
import com.allenex.syrefen.services.config.ScreenState
import com.allenex.syrefen.ui.services.navigationService
import flow.Direction
import flow.Flow
import java.util.Date

internal class IntervalsSettingsNavigator(
        private val context: Context,
        private val meetingId: Long,
        private val parentKey: ScreenState?
) : IntervalsSettingsRouter {

    override fun openInterval(eventId: Long, startDate: Date?, endDate: Date?) {
        Flow.get(context).set(MeetingsIntervalSelectionKey(
                meetingId, eventId, startDate, endDate
        ))
    }

    override fun close() {
        context.navigationService().onBackPressed()
    }

    override fun navigateToParent() {
        // With a parent state, the history is replaced by that state moving forward. Without one,
        // this falls back to a plain back press.
        if (parentKey != null) {
            Flow.get(context).replaceHistory(parentKey, Direction.FORWARD)
        } else {
            context.navigationService().onBackPressed()
        }
    }
}
