package com.allenex.syrefen.meetings.ui.intervals.list

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import com.allenex.syrefen.meetings.LayoutIds
import com.allenex.syrefen.meetings.StringRes
import com.allenex.syrefen.meetings.ui.intervals.MeetingsIntervalsSettings
import com.allenex.syrefen.meetings.ui.intervals.items.HeaderItem
import com.minyushov.adapter.AdapterModule
import ui.holder.ViewHolder

/**
 * The header text depends only on status. Item types not matched in the spacing decoration keep a
 * zero top offset.
 */
internal class HeaderModule : AdapterModule<ViewHolder<TextView>, HeaderItem>() {

    override fun createViewHolder(parent: ViewGroup) =
            ViewHolder(LayoutInflater.from(parent.context).inflate(
                    LayoutIds.meetings_intervals_settings_header_view, parent, false
            ) as TextView)

    override fun bindViewHolder(holder: ViewHolder<TextView>, item: HeaderItem) {
        holder.view.setText(
                if (item.status() == MeetingsIntervalsSettings.Status.EMPTY)
                    StringRes.meetings_intervals_not_available_for_meetings
                else StringRes.meetings_intervals_available_for_meetings
        )
    }

    /**
     * Every header counts as the same item; its contents match while both statuses are empty or
     * both are not, so a change between empty and not empty rebinds the text through diffing.
     */
    override fun areItemsTheSame(oldItem: HeaderItem, newItem: HeaderItem) = true

    override fun areContentsTheSame(oldItem: HeaderItem, newItem: HeaderItem) =
            (oldItem.status() == MeetingsIntervalsSettings.Status.EMPTY) == (newItem.status() == MeetingsIntervalsSettings.Status.EMPTY)
}
