/*
 * Inflates a fixed marker row for the UnreadItem singleton. The row carries no data, so binding
 * does nothing.
 */
package com.allenex.syrefen.chats.ui.messages.item

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.allenex.syrefen.chats.LayoutResources
import com.minyushov.adapter.AdapterModule
import ui.holder.ViewHolder

/** Shows the unread-messages marker. */
class UnreadModule : AdapterModule<ViewHolder<View>, UnreadItem>() {

    override fun createViewHolder(parent: ViewGroup): ViewHolder<View> =
        ViewHolder(LayoutInflater.from(parent.context).inflate(LayoutResources.chat_messages_unread_item_view, parent, false))

    /**
     * The marker's look lives entirely in its layout, so nothing changes between binds.
     */
    override fun bindViewHolder(holder: ViewHolder<View>, item: UnreadItem) = Unit

    override fun getItemClass(): Class<out UnreadItem> = UnreadItem::class.java
}
