/*
 * Adapter modules that render StatusItem entries as StatusView rows. Each subclass passes a theme
 * attribute and a style attribute. createViewHolder resolves the theme against the parent's theme,
 * wraps the context in it, and builds the view with the style attribute as its default style.
 * Binding only sets the text.
 */
package com.allenex.syrefen.chats.ui.messages.item

import ui.holder.ViewHolder
import android.view.ContextThemeWrapper
import android.view.ViewGroup
import androidx.annotation.AttrRes
import com.allenex.syrefen.chats.ChatAttrs
import com.allenex.syrefen.theme.resolveThemeRes
import com.minyushov.adapter.AdapterModule

abstract class StatusItemModule<T : StatusItem>(
    @AttrRes private val themeRes: Int,
    @AttrRes private val styleRes: Int,
) : AdapterModule<ViewHolder<StatusView>, T>() {
    override fun createViewHolder(parent: ViewGroup): ViewHolder<StatusView> {
        val context = ContextThemeWrapper(parent.context, parent.context.resolveThemeRes(themeRes))
        val statusItemView = StatusView(context, null, styleRes)
        return ViewHolder(statusItemView)
    }

    override fun bindViewHolder(holder: ViewHolder<StatusView>, item: T) {
        holder.view.setText(item.text)
    }

    override fun areContentsTheSame(oldItem: T, newItem: T): Boolean = oldItem == newItem

    /**
     * Returns true for any pair, so row identity depends only on the item type, and text changes
     * are caught by the data-class equality in areContentsTheSame.
     */
    override fun areItemsTheSame(oldItem: T, newItem: T) = true

    class DeclinedModule : StatusItemModule<StatusItem.Declined>(
        ChatAttrs.chatInvitationDeclinedTheme,
        ChatAttrs.chatInvitationDeclinedStyle
    ) {
        /**
         * Tells the adapter which item class this module renders.
         */
        private val itemClass = StatusItem.Declined::class.java

        override fun getItemClass(): Class<StatusItem.Declined> = itemClass
    }

    class WaitingModule : StatusItemModule<StatusItem.Waiting>(
        ChatAttrs.chatInvitationWaitingTheme,
        ChatAttrs.chatInvitationWaitingStyle
    ) {
        private val itemClass = StatusItem.Waiting::class.java

        override fun getItemClass(): Class<StatusItem.Waiting> = itemClass
    }
}
