/*
 * Abstracts how the details view is created, so the caller supplies ids, action, scope model and
 * router and gets back a ready view.
 */
package com.allenex.syrefen.meetings.ui.details

import android.content.Context
import android.view.View
import com.allenex.syrefen.meetings.ui.MeetingAction
import com.allenex.syrefen.meetings.ui.scopes.MeetingDetailsScopeModel

interface MeetingDetailsViewFactory {
    /**
     * scheduleId alone is nullable; meeting and event ids are always required.
     */
    fun createView(context: Context,
                   meetingId: Long,
                   eventId: Long,
                   scheduleId: Long?,
                   action: MeetingAction,
                   meetingDetails: MeetingDetailsScopeModel,
                   router: MeetingDetailsRouter): View
}
