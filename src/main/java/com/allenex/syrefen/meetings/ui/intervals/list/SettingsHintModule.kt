/*
 * Binds DividerItem entries to a SettingsHintView and switches the view between its empty and full
 * hint by the item's status. In list diffing, items with equal status count as the same item, and
 * their contents are never reported as changed.
 */
package com.allenex.syrefen.meetings.ui.intervals.list

import android.view.ViewGroup
import com.allenex.syrefen.meetings.ui.intervals.MeetingsIntervalsSettings
import com.allenex.syrefen.meetings.ui.intervals.items.DividerItem
import com.minyushov.adapter.AdapterModule
import ui.holder.ViewHolder

internal class SettingsHintModule : AdapterModule<ViewHolder<SettingsHintView>, DividerItem>() {

    override fun createViewHolder(parent: ViewGroup): ViewHolder<SettingsHintView> {
        return ViewHolder(SettingsHintView(parent.context))
    }

    override fun bindViewHolder(holder: ViewHolder<SettingsHintView>, item: DividerItem) {
        // Only EMPTY and DEFAULT_FULL call into the view. Any other status makes no call, so the
        // view keeps whatever text and tint it already had.
        when (item.status) {
            MeetingsIntervalsSettings.Status.EMPTY -> holder.view.showEmptyState()
            MeetingsIntervalsSettings.Status.DEFAULT_FULL -> holder.view.showFullState()
            else -> {
            }
        }
    }

    override fun areContentsTheSame(oldItem: DividerItem, newItem: DividerItem) = true

    override fun areItemsTheSame(oldItem: DividerItem, newItem: DividerItem) = oldItem.status == newItem.status
}
