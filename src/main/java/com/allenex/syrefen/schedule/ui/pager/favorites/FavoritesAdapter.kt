/*
 * Provides the adapter for the favorites list and two row modules, one for event sessions and one
 * for report sessions. The adapter itself only wires favorites. A row view that can raise favorite
 * changes gets the shared callback while it is attached to the window and loses it on detach, so
 * detached or recycled rows report no toggles. Each module creates its styled row view, binds an
 * item's text and its formatted times, and tells the diffing data source when two items are the
 * same entry and when their contents match.
 */
package com.allenex.syrefen.schedule.ui.pager.favorites

import android.view.ViewGroup
import com.allenex.syrefen.schedule.ui.common.data.ScheduleItem
import com.allenex.syrefen.text.TimeFormat
import com.allenex.syrefen.text.createTimeFormat
import java.util.TimeZone

class FavoritesAdapter<VH : androidx.recyclerview.widget.RecyclerView.ViewHolder, I : ScheduleItem>(
    private val favoriteAction: (ScheduleItem.SessionItem, Boolean) -> Unit
) : com.minyushov.adapter.ModularAdapter<VH, I>() {

    // Wires the favorite toggle of item views that support it
    override fun onViewAttachedToWindow(holder: VH) {
        super.onViewAttachedToWindow(holder)

        (holder.itemView as? com.allenex.syrefen.schedule.ui.common.view.FavoriteChangeSource)?.let {
            // Every row that supports it gets the same favoriteAction, which takes the session
            // item and the requested favorite flag.
            it.setOnFavoriteChangedListener(favoriteAction)
        }
    }

    override fun onViewDetachedFromWindow(holder: VH) {
        super.onViewDetachedFromWindow(holder)

        (holder.itemView as? com.allenex.syrefen.schedule.ui.common.view.FavoriteChangeSource)?.let {
            // This pairs with the attach step, so only rows that are currently in the window keep
            // the callback.
            it.setOnFavoriteChangedListener(null)
        }
    }

    class SessionModule(
        context: android.content.Context
    ) : com.minyushov.adapter.AdapterModule<ui.holder.ViewHolder<com.allenex.syrefen.schedule.ui.common.view.SessionEventView>, ScheduleItem.SessionItem.Event>() {

        /**
         * Built once per module, in GMT, from the 12-hour and 24-hour pattern resources, so the
         * times bound here match those in the day and time headers.
         */
        private val timeFormat: TimeFormat

        init {
            val format = com.allenex.syrefen.schedule.R.string.dateformat_time_12h
            val format24 = com.allenex.syrefen.schedule.R.string.dateformat_time_24h
            val tz = TimeZone.getTimeZone("GMT")
            this.timeFormat = createTimeFormat(context, format, format24, tz)
        }

        override fun createViewHolder(parent: ViewGroup): ui.holder.ViewHolder<com.allenex.syrefen.schedule.ui.common.view.SessionEventView> {
            val view = com.allenex.syrefen.schedule.ui.common.view.SessionEventView(
                parent.context,
                null,
                0,
                com.allenex.syrefen.schedule.R.style.Syrefen_Sessions_Event_Schedule
            )

            return ui.holder.ViewHolder(view)
        }

        override fun areItemsTheSame(oldItem: ScheduleItem.SessionItem.Event, newItem: ScheduleItem.SessionItem.Event): Boolean {
            // Identity rests on serverId alone. An item whose other fields changed counts as the
            // same row and is rebound in place, and two items with one serverId count as one
            // entry.
            return oldItem.serverId == newItem.serverId
        }

        override fun areContentsTheSame(oldItem: ScheduleItem.SessionItem.Event, newItem: ScheduleItem.SessionItem.Event): Boolean {
            // Uses the item's equals, so any difference that equality covers causes a rebind.
            return oldItem == newItem
        }

        override fun bindViewHolder(holder: ui.holder.ViewHolder<com.allenex.syrefen.schedule.ui.common.view.SessionEventView>, item: ScheduleItem.SessionItem.Event) {
            val view = holder.view
            view.setIcon(item.icon)
            view.setTitle(item.title)

            val startTime = timeFormat.format(item.startDate)
            val endTime = timeFormat.format(item.endDate)
            // The start and end are formatted separately; the view receives two ready strings and
            // no dates.
            view.setTime(startTime, endTime)
            view.setFavorite(item)
        }
    }

    /**
     * Unlike SessionModule, this module passes a click action to the base module.
     * FavoriteSessionsView uses it to open the tapped report through the presenter.
     */
    class SessionReportModule(
        context: android.content.Context,
        clickAction: (ScheduleItem.SessionItem.Report, Int) -> Unit
    ) : com.minyushov.adapter.AdapterModule<ui.holder.ViewHolder<com.allenex.syrefen.schedule.ui.common.view.SessionReportView>, ScheduleItem.SessionItem.Report>(clickAction) {

        private val timeFormat: TimeFormat

        init {
            val format = com.allenex.syrefen.schedule.R.string.dateformat_time_12h
            val format24 = com.allenex.syrefen.schedule.R.string.dateformat_time_24h
            val tz = TimeZone.getTimeZone("GMT")
            this.timeFormat = createTimeFormat(context, format, format24, tz)
        }

        override fun createViewHolder(parent: ViewGroup): ui.holder.ViewHolder<com.allenex.syrefen.schedule.ui.common.view.SessionReportView> {
            val view = com.allenex.syrefen.schedule.ui.common.view.SessionReportView(
                parent.context,
                null,
                0,
                com.allenex.syrefen.schedule.R.style.Syrefen_Sessions_Report_Schedule
            )

            return ui.holder.ViewHolder(view)
        }

        override fun areItemsTheSame(oldItem: ScheduleItem.SessionItem.Report, newItem: ScheduleItem.SessionItem.Report): Boolean {
            // Same serverId identity rule as the event module, so a report whose details change
            // keeps its row.
            return oldItem.serverId == newItem.serverId
        }

        override fun areContentsTheSame(oldItem: ScheduleItem.SessionItem.Report, newItem: ScheduleItem.SessionItem.Report): Boolean {
            return oldItem == newItem
        }

        override fun bindViewHolder(holder: ui.holder.ViewHolder<com.allenex.syrefen.schedule.ui.common.view.SessionReportView>, item: ScheduleItem.SessionItem.Report) {
            val view = holder.view
            view.setTitle(item.title)
            view.setSpeakers(item.speakers)
            view.setLocations(item.locations)

            val startTime = timeFormat.format(item.startDate)
            val endTime = timeFormat.format(item.endDate)
            // Report rows also show speakers, locations and tags, which event rows do not.
            view.setTimeRange(startTime, endTime)
            view.setTags(item.tags)
            view.setFavorite(item)
        }
    }
}
