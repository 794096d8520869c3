/*
 * Builds the chat screen by pairing a ChatView with a messages view from the factory that Koin
 * binds.
 */
package com.allenex.syrefen.chats.ui.chat

import android.content.Context
import android.view.View
import com.allenex.syrefen.auth.service.SignInFlow
import com.allenex.syrefen.chats.contract.MessageViewFactory
import org.koin.core.KoinComponent
import org.koin.core.inject

/**
 * Builds the chat screen: a toolbar with the attendee's name over the chat's messages.
 */
class ChatViewModelImpl : Chat.ViewFactory, KoinComponent {

    /**
     * Resolved lazily from Koin the first time createView uses it.
     */
    private val messages: MessageViewFactory by inject()

    override fun createView(context: Context, args: ChatArgs, signInFlow: SignInFlow): View =
        ChatView(context).apply {
            setTitle(args.attendeeName)
            // The messages view gets the event and attendee ids but not the name, which only the
            // toolbar uses.
            setContent(messages.createView(context, args.eventId, args.attendeeId, signInFlow))
        }
}
