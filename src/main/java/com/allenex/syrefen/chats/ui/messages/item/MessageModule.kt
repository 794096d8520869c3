/*
 * Builds one ChatMessageView per row, in the theme and default style named by the module's
 * attributes, and binds the text, the time and the delivery state to it. The two concrete modules
 * differ only in those attributes and their item class. Every view gets the resend and delete
 * actions.
 */
package com.allenex.syrefen.chats.ui.messages.item

import android.content.Context
import android.text.format.DateFormat
import android.view.ContextThemeWrapper
import android.view.ViewGroup
import androidx.annotation.AttrRes
import com.allenex.syrefen.chats.ChatAttrs
import com.allenex.syrefen.chats.data.ChatMessage
import com.allenex.syrefen.theme.resolveThemeRes
import com.minyushov.adapter.AdapterModule
import ui.holder.ViewHolder

/**
 * Chat message rows in the theme and style of their kind; an outgoing row shows its delivery:
 * progress while pending, an error icon (resend / delete menu) when it failed, else the time.
 */
internal abstract class MessageModule<T : MessageItem>(
    context: Context,
    @AttrRes private val themeRes: Int,
    @AttrRes private val styleRes: Int,
    private val resendAction: (String) -> Unit,
    private val deleteAction: (String) -> Unit
) : AdapterModule<ViewHolder<ChatMessageView>, T>() {

    /**
     * Formats only the time of day, following the context's 12- or 24-hour setting.
     */
    private val timeFormat = DateFormat.getTimeFormat(context)

    override fun createViewHolder(parent: ViewGroup): ViewHolder<ChatMessageView> {
        // The theme attribute is resolved against the parent's theme and wrapped over its context,
        // so the view's resources use the incoming or outgoing theme.
        val context = ContextThemeWrapper(parent.context, parent.context.resolveThemeRes(themeRes))
        return ViewHolder(ChatMessageView(context, null, styleRes).apply {
            layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            onResendMessage = resendAction
            onDeleteMessage = deleteAction
        })
    }

    override fun bindViewHolder(holder: ViewHolder<ChatMessageView>, item: T) {
        // Reset on every bind, since a recycled holder may still carry the previous message's id.
        holder.view.messageId = item.id
        holder.view.setMessage(item.text)
        holder.view.setDate(timeFormat.format(item.date))
        // An incoming item casts to null and falls to the else branch, so it always shows its
        // time.
        when ((item as? MessageItem.OutgoingMessage)?.status) {
            ChatMessage.Status.PENDING -> holder.view.showProgress()
            ChatMessage.Status.ERROR -> holder.view.showError()
            else -> holder.view.showDate()
        }
    }

    /** A sent message keeps its row when the server's copy replaces it (same local id). */
    override fun areItemsTheSame(oldItem: T, newItem: T): Boolean =
        oldItem.id == newItem.id || (oldItem.localId != null && oldItem.localId == newItem.localId)

    class IncomingModule(context: Context, resendAction: (String) -> Unit, deleteAction: (String) -> Unit) :
        MessageModule<MessageItem.IncomingMessage>(
            context, ChatAttrs.chatMessageIncomingTheme, ChatAttrs.chatMessageIncomingStyle, resendAction, deleteAction) {
        // The item class is a type argument of MessageModule, not of AdapterModule, so it is named here.
        override fun getItemClass() = MessageItem.IncomingMessage::class.java
    }

    class OutgoingModule(context: Context, resendAction: (String) -> Unit, deleteAction: (String) -> Unit) :
        MessageModule<MessageItem.OutgoingMessage>(
            context, ChatAttrs.chatMessageOutgoingTheme, ChatAttrs.chatMessageOutgoingStyle, resendAction, deleteAction) {
        override fun getItemClass() = MessageItem.OutgoingMessage::class.java
    }
}
