/*
 * Chats tab of the networking pager. Its content view comes from the injected Chats.ViewFactory
 * for the tab's componentId with an AttendeeNavigator, and its title comes from ChatsTitleProvider
 * instead of the default.
 */
package com.allenex.syrefen.ui.networking.chats

import android.content.Context
import android.view.View
import com.syrefen.pager.PagerTab
import com.allenex.syrefen.chats.ui.chats.Chats
import com.allenex.syrefen.services.event.EventsManager
import com.allenex.syrefen.ui.AttendeeNavigator
import com.allenex.syrefen.ui.networking.NetworkingTab
import org.koin.core.KoinComponent
import org.koin.core.get
import org.koin.core.inject

/**
 * The chats tab
 */
class NetworkingChatsTab(componentId: Long) : NetworkingTab(componentId, NetworkingTab.Type.CHATS),
        KoinComponent {

    /**
     * Resolved lazily from Koin on first use in createContentView.
     */
    private val viewFactory: Chats.ViewFactory by inject()

    override fun createContentView(context: Context): View {
        return viewFactory.createItemView(context, componentId, AttendeeNavigator(context))
    }

    override fun createTitleSource(context: Context): PagerTab.TitleSource {
        val events = get<EventsManager>()
        return ChatsTitleProvider(context, events)
    }
}
