package com.allenex.syrefen.chats.ui.chats

/** The factory of chat lists, as the chats Koin module binds it. */
typealias ChatItemViewFactory = Chats.ViewFactory
