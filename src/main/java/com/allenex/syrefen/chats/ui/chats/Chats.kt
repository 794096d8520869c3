/*
 * Declares how a chat list view is built for one event.
 */
package com.allenex.syrefen.chats.ui.chats

import android.content.Context

/**
 * The chat list of an event, as the networking chats tab reaches it: [ViewFactory] is the factory
 * the chats Koin module binds.
 */
interface Chats {

    interface ViewFactory {
        /**
         * router receives the list's clicks, opening a chat or starting a new one.
         */
        fun createItemView(context: Context, eventId: Long, router: ChatsNavigator): ChatsView
    }
}
