/*
 * Binds day items onto DayView rows either in full or in part: getChangePayload packs each
 * differing field into one bit of an Int, and the payload overload of bindViewHolder decodes those
 * bits to refresh only the matching views, using the three bit constants below.
 */
package com.allenex.syrefen.meetings.ui.intervals.list

import android.view.ViewGroup
import com.allenex.syrefen.meetings.ui.intervals.items.DayItem
import com.minyushov.adapter.AdapterModule
import ui.holder.ViewHolder

typealias OnDayClick = (item: DayItem, position: Int) -> Unit

internal class DayItemModule(itemClick: OnDayClick) : AdapterModule<ViewHolder<DayView>, DayItem>(itemClick) {

    override fun createViewHolder(parent: ViewGroup) =
            ViewHolder(DayView(parent.context))

    override fun bindViewHolder(holder: ViewHolder<DayView>, item: DayItem) = with(holder.view) {
        setDate(item.date())
        setStatus(item.status())
        isSelected = item.isSelected
    }

    /**
     * Identity rests on id alone, so changes to any other field count as content changes of the
     * same row.
     */
    override fun areItemsTheSame(oldItem: DayItem, newItem: DayItem) = oldItem.id() == newItem.id()

    override fun areContentsTheSame(oldItem: DayItem, newItem: DayItem) =
            oldItem.date() == newItem.date()
                    && oldItem.status() == newItem.status()
                    && oldItem.isSelected == newItem.isSelected

    /**
     * With date and selection changed the mask is 1 or 4 = 5, while 0 means none of the three
     * fields differ.
     */
    override fun getChangePayload(oldItem: DayItem, newItem: DayItem): Int {
        var payload = 0

        if (oldItem.date() != newItem.date()) payload = payload or emptyDatePayload
        if (oldItem.status() != newItem.status()) payload = payload or statusPayload
        if (oldItem.isSelected != newItem.isSelected) payload = payload or selectionPayload

        return payload
    }

    override fun bindViewHolder(holder: ViewHolder<DayView>, item: DayItem, payloads: List<Any?>) {
        // Each payload is tested bit by bit: for 5, the date and selection bits match and status
        // is skipped because 5 and 2 = 0.
        payloads.forEach {
            val payload = it as Int

            if (payload.and(emptyDatePayload) == emptyDatePayload) {
                holder.view.setDate(item.date())
            }

            if (payload.and(statusPayload) == statusPayload) {
                holder.view.setStatus(item.status())
            }

            if (payload.and(selectionPayload) == selectionPayload) {
                holder.view.isSelected = item.isSelected
            }
        }
    }
}

private const val emptyDatePayload = 1
private const val statusPayload = 2
private const val selectionPayload = 4
