/*
 * Adapts tag items to tag rows. Binding sets the icon tint and the name, and clicks go through
 * clickAction in the base module.
 */
package com.allenex.syrefen.schedule.ui.details.info.items

import android.view.ViewGroup
import com.minyushov.adapter.AdapterModule
import ui.holder.ViewHolder

/**
 * @param clickAction A function that is called when the item is clicked.
 */
internal class TagModule(
        clickAction: ((TagItem, Int) -> Unit)
) : AdapterModule<ViewHolder<TagItemView>, TagItem>(clickAction) {

    override fun createViewHolder(parent: ViewGroup): ViewHolder<TagItemView> {
        return ViewHolder(TagItemView(parent.context))
    }

    override fun bindViewHolder(holder: ViewHolder<TagItemView>, item: TagItem) {
        with(holder.view) {
            setColor(item.tag.color)
            setName(item.tag.name)
        }
    }

    /**
     * Any change to the wrapped tag, such as its color or name, counts as new contents.
     */
    override fun areContentsTheSame(oldItem: TagItem, newItem: TagItem): Boolean {
        return oldItem == newItem
    }

    /**
     * Tags are matched by serverId, so a renamed tag keeps its row.
     */
    override fun areItemsTheSame(oldItem: TagItem, newItem: TagItem): Boolean {
        return oldItem.tag.serverId == newItem.tag.serverId
    }
}
