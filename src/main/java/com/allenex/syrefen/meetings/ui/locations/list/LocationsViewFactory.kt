/*
 * Builds the location selection screen as a View from a context, meeting id, meeting details and
 * router.
 */
package com.allenex.syrefen.meetings.ui.locations.list

import android.content.Context
import android.view.View

import com.allenex.syrefen.meetings.ui.scopes.MeetingDetailsScopeModel

interface LocationsViewFactory {
    fun createView(context: Context, meetingId: Long, meetingDetails: MeetingDetailsScopeModel,
                   router: LocationsRouter): View
}
