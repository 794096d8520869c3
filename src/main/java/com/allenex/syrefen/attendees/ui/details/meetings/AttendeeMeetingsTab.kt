/*
 * Supplies the meetings tab: a fixed title, a content view wired to a new presenter and model each
 * time, and a badged tab view bound to the TabLayout tab.
 */
package com.allenex.syrefen.attendees.ui.details.meetings

import android.content.Context
import android.view.View
import com.allenex.syrefen.attendees.R
import com.allenex.syrefen.attendees.ui.details.AttendeeDetailsTab
import com.allenex.syrefen.auth.service.SignInFlow
import com.allenex.syrefen.meetings.ui.MeetingsIntervalsAlertPresenter
import com.google.android.material.tabs.TabLayout
import com.syrefen.pager.StaticTitleSource
import com.syrefen.pager.TabBadgePresenter
import com.syrefen.pager.TabItemView

/**
 * Meetings tab of the attendee details pager: the meeting with this attendee.
 */
class AttendeeMeetingsTab(
    private val eventId: Long,
    private val attendeeId: Long,
    private val signInFlow: SignInFlow,
    private val router: MeetingActions,
    private val meetingsPresenter: MeetingsIntervalsAlertPresenter
) : AttendeeDetailsTab(Type.MEETING) {

    override fun createTabTitle(context: Context) = StaticTitleSource(context.getString(R.string.meetings_title))

    /**
     * Each call builds a fresh AttendeeMeetingModel and presenter, so two content views never
     * share meeting state.
     */
    override fun createContent(context: Context): View = AttendeeMeetingView(context).apply {
        meetingsPresenter = this@AttendeeMeetingsTab.meetingsPresenter
        // The model reads its first id as the event's (credentials, profile) and its second as the attendee's
        presenter = AttendeeMeetingPresenter(eventId, attendeeId, AttendeeMeetingModel(eventId, attendeeId), router, signInFlow)
        // The options model receives only the event id.
        setOptionsModel(AttendeeMeetingOptionsModel(eventId))
    }

    /**
     * Built the same way as the chat tab's view: the presenter is bound to the tab, and the item
     * view becomes the tab's custom view.
     */
    override fun createTabView(context: Context, tab: TabLayout.Tab): View =
        TabItemView(context).apply { setPresenter(TabBadgePresenter(createTabTitle(context), createTabBadge(context)).also { it.bindTab(tab) }); tab.setCustomView(this) }
}
