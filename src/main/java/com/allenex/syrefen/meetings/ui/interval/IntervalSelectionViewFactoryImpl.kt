/*
 * Builds an interval selection view and wires it to a new presenter, whose model receives the day
 * id, the intervals scope model and the optional preselected dates.
 */
package com.allenex.syrefen.meetings.ui.interval

import android.content.Context
import com.allenex.syrefen.meetings.ui.scopes.MeetingIntervalsScopeModel
import java.util.Date

class IntervalSelectionViewFactoryImpl : IntervalViewFactory {

    override fun createView(
        context: Context,
        dayId: Long,
        intervals: MeetingIntervalsScopeModel,
        startDate: Date?,
        endDate: Date?,
        router: IntervalSelectionNavigator
    ) =
        IntervalSelectionViewImpl(context).apply {
            // Each view gets its own presenter, model and disposables.
            presenter = IntervalSelectionPresenterImpl(
                MeetingsIntervalSelectionModel(
                    dayId,
                    intervals,
                    startDate,
                    endDate
                ),
                router
            )
        }
}
