/*
 * Builds the meeting details view and attaches a freshly made presenter to it on each call.
 */
package com.allenex.syrefen.meetings.ui.details

import android.content.Context
import com.allenex.syrefen.meetings.ui.MeetingAction
import com.allenex.syrefen.meetings.ui.scopes.MeetingDetailsScopeModel

class DefaultMeetingDetailsViewFactory : MeetingDetailsViewFactory {
    /**
     * The override narrows the interface's plain View return type to MeetingDetailsView.
     */
    override fun createView(context: Context, meetingId: Long, eventId: Long, scheduleId: Long?,
                            action: MeetingAction, meetingDetails: MeetingDetailsScopeModel,
                            router: MeetingDetailsRouter): MeetingDetailsView =

            MeetingDetailsView(context).apply {
                // The model takes every id and the scope model as passed in, and the presenter
                // pairs that model with the router, so no presenter or model is shared between
                // views.
                presenter = MeetingDetailsPresenter(MeetingDetailsModel(meetingId, eventId, scheduleId, action, meetingDetails), router)
            }
}
