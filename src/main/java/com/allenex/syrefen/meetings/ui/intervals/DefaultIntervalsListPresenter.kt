/*
 * Factory behind the IntervalsListPresenter alias; it builds the interval settings view and wires
 * up its presenter and model.
 */
package com.allenex.syrefen.meetings.ui.intervals

import android.content.Context
import android.view.View
import com.allenex.syrefen.meetings.ui.scopes.MeetingIntervalsScopeModel

/** The name the meetings module binds the interval settings screen factory under. */
typealias IntervalsListPresenter = MeetingsIntervalsSettings.ViewFactory

/**
 * Builds the interval settings screen: each view gets its own presenter and model over the shared
 * intervals of [MeetingIntervalsScopeModel].
 */
class DefaultIntervalsListPresenter : MeetingsIntervalsSettings.ViewFactory {

    override fun createView(context: Context, id: Long, intervals: MeetingIntervalsScopeModel, router: IntervalsSettingsRouter): View =
        MeetingsIntervalsSettingsView(context).apply {
            // Each call makes a new model and presenter. Only the intervals scope object is passed
            // in, so several views can share it.
            presenter = MeetingsIntervalsSettingsPresenter(MeetingsIntervalsSettingsModel(id, intervals), router)
        }
}
