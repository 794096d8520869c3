/*
 * Declares the contract for building a chat screen with one attendee.
 */
package com.allenex.syrefen.chats.ui.chat

import android.content.Context
import android.view.View
import com.allenex.syrefen.auth.service.SignInFlow

/**
 * The chat screen with one attendee, as ui/ChatKey reaches it: [ViewFactory] is the factory the
 * chats Koin module binds.
 */
interface Chat {

    interface ViewFactory {
        /**
         * Returns a finished view for args. As ChatViewModelImpl shows, signInFlow is passed on to
         * the messages view.
         */
        fun createView(context: Context, args: ChatArgs, signInFlow: SignInFlow): View
    }
}

/** The factory of chat screens, as the chats Koin module binds it. */
typealias ChatViewFactory = Chat.ViewFactory
