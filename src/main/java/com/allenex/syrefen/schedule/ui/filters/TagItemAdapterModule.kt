/*
 * Adapter module that shows TagItem rows in TagItemView and supports partial rebinding.
 * getChangePayload packs which of name, color and selection changed into a bit set. The payload
 * overload of bindViewHolder then updates only those fields. Rows match by id, and their contents
 * match on the three shown fields, so eventId plays no part in diffing.
 */
package com.allenex.syrefen.schedule.ui.filters

import android.view.ViewGroup
import com.minyushov.adapter.AdapterModule
import ui.holder.ViewHolder

/**
 * clickAction is handed to the base module, which receives the clicked item and an Int.
 */
class TagItemAdapterModule(clickAction: (TagItem, Int) -> Unit) :
    AdapterModule<ViewHolder<TagItemView>, TagItem>(clickAction) {

    override fun createViewHolder(parent: ViewGroup): ViewHolder<TagItemView> {
        val view = TagItemView(parent.context)

        return ViewHolder(view)
    }

    override fun bindViewHolder(holder: ViewHolder<TagItemView>, item: TagItem) {
        with(holder.view) {
            setColor(item.color)
            setName(item.name)
            setSelected(item.isSelected)
        }
    }

    /**
     * Each payload must be an Int built by getChangePayload. With several payloads, each one is
     * applied in order. For example, flags 5 (name and selection) update the name and marker and
     * skip color, because 5 and 2 is 0.
     */
    override fun bindViewHolder(holder: ViewHolder<TagItemView>, item: TagItem, payloads: List<Any?>) {
        payloads.forEach {
            val flags = it as Int

            if (flags and FLAG_NAME == FLAG_NAME) {
                holder.view.setName(item.name)
            }

            if (flags and FLAG_COLOR == FLAG_COLOR) {
                holder.view.setColor(item.color)
            }

            if (flags and FLAG_SELECTED == FLAG_SELECTED) {
                holder.view.setSelected(item.isSelected)
            }
        }
    }

    override fun areContentsTheSame(oldItem: TagItem, newItem: TagItem) =
        oldItem.name == newItem.name && oldItem.color == newItem.color && oldItem.isSelected == newItem.isSelected

    override fun areItemsTheSame(oldItem: TagItem, newItem: TagItem) = oldItem.id == newItem.id

    /**
     * Returns 0 when none of the three fields differ, and never returns null.
     */
    override fun getChangePayload(oldItem: TagItem, newItem: TagItem): Int? {
        var flags = 0

        if (oldItem.name != newItem.name) {
            flags = flags or FLAG_NAME
        }

        if (oldItem.color != newItem.color) {
            flags = flags or FLAG_COLOR
        }

        if (oldItem.isSelected != newItem.isSelected) {
            flags = flags or FLAG_SELECTED
        }

        return flags
    }
}

// Payload bits telling which fields of a tag item changed
private const val FLAG_NAME = 1
/**
 * Each flag is a distinct power of two, so any combination can be joined with or and tested with
 * and.
 */
private const val FLAG_COLOR = 2
private const val FLAG_SELECTED = 4
