/*
 * Builds the date selection screen as an Android View for one event and user, given meeting
 * details and a router that closes it.
 */
package com.allenex.syrefen.meetings.ui.date

import android.content.Context
import android.view.View

import com.allenex.syrefen.meetings.ui.scopes.MeetingDetailsScopeModel

internal interface DateSelectionViewFactory {
    fun create(context: Context,
               eventId: Long,
               userId: Long,
               meetingDetails: MeetingDetailsScopeModel,
               router: DateSelectionRouter): View
}
