/*
 * Creates a MeetingDateSelectionView and gives it a new presenter wrapped around a fresh
 * MeetingDateSelectionModel for the given event, user and meeting details.
 */
package com.allenex.syrefen.meetings.ui.date

import android.content.Context

import com.allenex.syrefen.meetings.ui.scopes.MeetingDetailsScopeModel

internal class DateSelectionViewFactoryImpl : DateSelectionViewFactory {
    /**
     * Returns the concrete view type, which the override allows because it is a View subtype.
     */
    override fun create(context: Context,
                        eventId: Long,
                        userId: Long,
                        meetingDetails: MeetingDetailsScopeModel,
                        router: DateSelectionRouter): MeetingDateSelectionView = MeetingDateSelectionView(context).apply {

        presenter = DateSelectionPresenterImpl(
            MeetingDateSelectionModel(eventId, userId, meetingDetails),
            router
        )
    }
}
