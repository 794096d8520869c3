package com.allenex.syrefen.chats.ui.messages.item

import com.minyushov.adapter.AdapterItem
import java.util.Date

/** The day label of the messages of one day. */
data class DateItem(val date: Date) : AdapterItem
