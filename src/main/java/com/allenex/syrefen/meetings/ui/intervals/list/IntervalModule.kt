/*
 * Binds interval items onto IntervalView rows, passing the click callback to the base module and
 * filling each row with the item's start and end.
 */
package com.allenex.syrefen.meetings.ui.intervals.list

import android.view.ViewGroup
import com.allenex.syrefen.meetings.ui.intervals.items.IntervalItem
import com.minyushov.adapter.AdapterModule
import ui.holder.ViewHolder

typealias OnIntervalClick = (item: IntervalItem, position: Int) -> Unit

internal class IntervalModule(itemClick: OnIntervalClick) : AdapterModule<ViewHolder<IntervalView>, IntervalItem>(itemClick) {

    override fun createViewHolder(parent: ViewGroup) =
            ViewHolder(IntervalView(parent.context))

    override fun bindViewHolder(holder: ViewHolder<IntervalView>, item: IntervalItem) = with(holder.view) {
        setRange(item.start(), item.end())
    }

    /**
     * Items match only while id, start and end all agree, so changing either bound counts as a
     * different item.
     */
    override fun areItemsTheSame(oldItem: IntervalItem, newItem: IntervalItem) =
            oldItem.id() == newItem.id() && oldItem.start() == newItem.start() && oldItem.end() == newItem.end()
}
