package com.allenex.syrefen.chats.ui.messages.item

import com.minyushov.adapter.AdapterItem

/** The marker under which the unread messages begin. */
object UnreadItem : AdapterItem
