/*
 * Creates a ChatsView for one event and attaches a new presenter built from a ChatsModel for that
 * event id and the given router.
 */
package com.allenex.syrefen.chats.ui.chats

import android.content.Context

class ChatsViewFactoryImpl : ChatItemViewFactory
{
    override fun createItemView(context: Context, eventId: Long, router: ChatsNavigator): ChatsView
    {
        val view = ChatsView(context)

        view.setPresenter(ChatsPresenterImpl(ChatsModel(eventId), router))

        return view
    }
}
