package com.allenex.syrefen.chats.contract

/** The factory of the chat messages view (ChatMessagesViewFactory), as the chats module binds it. */
typealias MessageViewFactory = ChatViewFactory
