/*
 * Supplies the chat tab of the details pager: a fixed title, a message view built by a
 * MessageViewFactory fetched from Koin, and a tab view with a badge.
 */
package com.allenex.syrefen.attendees.ui.details.chat

import android.content.Context
import android.view.View
import com.allenex.syrefen.attendees.AttendeeStrings
import com.allenex.syrefen.attendees.ui.details.AttendeeDetailsTab
import com.allenex.syrefen.auth.service.SignInFlow
import com.allenex.syrefen.chats.contract.MessageViewFactory
import com.google.android.material.tabs.TabLayout
import com.syrefen.pager.StaticTitleSource
import com.syrefen.pager.TabBadgePresenter
import com.syrefen.pager.TabItemView
import org.koin.core.KoinComponent
import org.koin.core.get

/**
 * Chat tab of the attendee details pager: the messages of the chat with this attendee (the details
 * screen has the toolbar).
 */
class AttendeeChatTab(
    private val eventId: Long,
    private val attendeeId: Long,
    private val signInFlow: SignInFlow
) : AttendeeDetailsTab(Type.CHAT), KoinComponent {

    override fun createTabTitle(context: Context) = StaticTitleSource(context.getString(AttendeeStrings.meetings_chat_with_attendee))

    /**
     * The factory is resolved from Koin each time content is created. The ids and the sign-in flow
     * are passed through, so the message view can start a sign-in itself.
     */
    override fun createContent(context: Context): View =
        get<MessageViewFactory>().createView(context, eventId, attendeeId, signInFlow)

    /**
     * A TabBadgePresenter combining a new title source with this tab's badge is bound to the
     * TabLayout tab. The item view is set as the tab's custom view before it is returned.
     */
    override fun createTabView(context: Context, tab: TabLayout.Tab): View =
        TabItemView(context).apply { setPresenter(TabBadgePresenter(createTabTitle(context), createTabBadge(context)).also { it.bindTab(tab) }); tab.setCustomView(this) }
}
