/*
 * Creates the selection view and wires it to a presenter whose model is built from the meeting id
 * and details.
 */
package com.allenex.syrefen.meetings.ui.locations.list

import android.content.Context

import com.allenex.syrefen.meetings.ui.scopes.MeetingDetailsScopeModel

class LocationsViewFactoryImpl : LocationsViewFactory {

    override fun createView(context: Context, meetingId: Long, meetingDetails: MeetingDetailsScopeModel,
                            router: LocationsRouter
    ): MeetingsLocationsSelectionView {
        val view = MeetingsLocationsSelectionView(context)

        view.apply {
            // Assigned right after construction because the view's click and lifecycle callbacks
            // read this lateinit property.
            presenter = LocationsPresenter(
                    MeetingsLocationsSelectionModel(meetingId, meetingDetails),
                    router)
        }

        return view
    }
}
