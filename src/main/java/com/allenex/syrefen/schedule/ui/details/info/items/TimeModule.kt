/*
 * Adapts the time item to a time row. No click action is passed to the base module.
 */
package com.allenex.syrefen.schedule.ui.details.info.items

import android.view.ViewGroup
import com.minyushov.adapter.AdapterModule
import ui.holder.ViewHolder

internal class TimeModule : AdapterModule<ViewHolder<TimeItemView>, TimeItem>() {

    override fun createViewHolder(parent: ViewGroup): ViewHolder<TimeItemView> {
        return ViewHolder(TimeItemView(parent.context))
    }

    override fun bindViewHolder(holder: ViewHolder<TimeItemView>, item: TimeItem) {
        with(holder.view) {
            setTime(item.time)
        }
    }

    /**
     * Contents compare the time text itself, so "10:00" and "10:30" differ.
     */
    override fun areContentsTheSame(oldItem: TimeItem, newItem: TimeItem): Boolean {
        return oldItem == newItem
    }

    // Any two time items count as the same item
    override fun areItemsTheSame(oldItem: TimeItem, newItem: TimeItem): Boolean {
        // With this, the time row is never matched by content, only by its type.
        return true
    }
}
