/*
 * Locations-list router that opens the edit-location screen by setting a key for the chosen
 * meeting id on Flow.
 */
package com.allenex.syrefen.ui.meetings

import android.content.Context
import com.allenex.syrefen.meetings.ui.locations.list.LocationsRouter
import flow.Flow

internal class LocationsListNavigator(
        private val context: Context
) : LocationsRouter {

    override fun openLocation(meetingId: Long) {
        Flow.get(context).set(MeetingsEditLocationKey(meetingId))
    }

}
