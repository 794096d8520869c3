/*
 * Binds TextItem rows into TextItemView holders and passes the click action to the base module,
 * which the info view uses to report the row's id and value. Identity is the id alone and contents
 * use TextItem.equals, so editing a value updates the existing row rather than counting as a new
 * one.
 */
package com.allenex.syrefen.attendees.ui.details.info.adapter

import android.view.ViewGroup
import com.minyushov.adapter.AdapterModule
import ui.holder.ViewHolder

internal class TextItemModule(clickAction: (TextItem, Int) -> Unit) : AdapterModule<ViewHolder<TextItemView>, TextItem>(clickAction)
{
    override fun createViewHolder(parent: ViewGroup): ViewHolder<TextItemView> {
        return ViewHolder(TextItemView(parent.context))
    }

    override fun bindViewHolder(holder: ViewHolder<TextItemView>, item: TextItem) {
        holder.view.apply {
            setTitle(item.title)
            setValue(item.value)
        }
    }

    override fun areItemsTheSame(oldItem: TextItem, newItem: TextItem): Boolean {
        return oldItem.id == newItem.id
    }

    override fun areContentsTheSame(oldItem: TextItem, newItem: TextItem): Boolean {
        return oldItem == newItem
    }
}
