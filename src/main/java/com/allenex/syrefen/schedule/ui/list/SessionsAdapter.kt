/*
 * Renders schedule items in a RecyclerView by handing each ScheduleItem subtype to its own
 * AdapterModule, which creates a styled custom view and binds the item's fields to it. The outer
 * adapter adds only favorite wiring. While a holder's view is attached to the window and
 * implements FavoriteChangeSource, its favorite toggles go to favoriteAction. Report and
 * advertisement modules pass a click action to AdapterModule, while event and filler modules pass
 * none. Report and event times are formatted with the GMT zone.
 */
package com.allenex.syrefen.schedule.ui.list

import android.content.Context
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.allenex.syrefen.schedule.R
import com.allenex.syrefen.schedule.ui.common.data.ScheduleItem
import com.allenex.syrefen.schedule.ui.common.view.FavoriteChangeSource
import com.allenex.syrefen.schedule.ui.common.view.SessionAdvertTextView
import com.allenex.syrefen.schedule.ui.common.view.SessionAdvertView
import com.allenex.syrefen.schedule.ui.common.view.SessionEventView
import com.allenex.syrefen.schedule.ui.common.view.SessionFillerView
import com.allenex.syrefen.schedule.ui.common.view.SessionReportView
import com.allenex.syrefen.text.TimeFormat
import com.allenex.syrefen.text.createTimeFormat
import com.minyushov.adapter.AdapterModule
import com.minyushov.adapter.ModularAdapter
import ui.holder.ViewHolder
import java.util.TimeZone

internal class SessionsAdapter<VH : RecyclerView.ViewHolder, I : ScheduleItem>(private val favoriteAction: (ScheduleItem.SessionItem, Boolean) -> Unit) :
        ModularAdapter<VH, I>() {

    /**
     * Holders are reused, so the listener is set on every attach rather than once at creation; the
     * safe cast skips views that are not FavoriteChangeSource.
     */
    override fun onViewAttachedToWindow(holder: VH) {
        super.onViewAttachedToWindow(holder)

        (holder.itemView as? FavoriteChangeSource)
                ?.setOnFavoriteChangedListener(favoriteAction)
    }

    /**
     * Clearing on detach stops an off-screen or recycled view from reporting favorite changes
     * through this adapter's callback.
     */
    override fun onViewDetachedFromWindow(holder: VH) {
        super.onViewDetachedFromWindow(holder)

        (holder.itemView as? FavoriteChangeSource)
                ?.setOnFavoriteChangedListener(null)
    }

    /**
     * Binds Report items to a SessionReportView, including speakers, locations, tags and a
     * start-end time range.
     */
    class SessionReportModule(context: Context, clickAction: (ScheduleItem.SessionItem.Report, Int) -> Unit) :
            AdapterModule<ViewHolder<SessionReportView>, ScheduleItem.SessionItem.Report>(clickAction) {

        /**
         * Built once per module from the 12-hour and 24-hour pattern resources and given the GMT
         * zone rather than the device's default zone.
         */
        private val timeFormat: TimeFormat = createTimeFormat(context,
                                                              R.string.dateformat_time_12h,
                                                              R.string.dateformat_time_24h,
                                                              TimeZone.getTimeZone("GMT"))

        override fun createViewHolder(parent: ViewGroup): ViewHolder<SessionReportView> {
            val view = SessionReportView(parent.context, null, 0, R.style.Syrefen_Sessions_Report)
            return ViewHolder(view)
        }

        override fun bindViewHolder(holder: ViewHolder<SessionReportView>, item: ScheduleItem.SessionItem.Report) {
            holder.view.apply {
                setTitle(item.title)
                setSpeakers(item.speakers)
                setLocations(item.locations)
                setTimeRange(timeFormat.format(item.startDate), timeFormat.format(item.endDate))
                setTags(item.tags)
                setFavorite(item)
            }
        }
    }

    /**
     * Shows text advertisements; clickAction goes to AdapterModule, which handles taps for this
     * row type.
     */
    class AdvertTextModule(clickAction: (ScheduleItem.AdvertisementItem.Text, Int) -> Unit) :
            AdapterModule<ViewHolder<SessionAdvertTextView>, ScheduleItem.AdvertisementItem.Text>(clickAction) {

        override fun createViewHolder(parent: ViewGroup): ViewHolder<SessionAdvertTextView> {
            val view = SessionAdvertTextView(parent.context, null, 0, R.style.Syrefen_Sessions_AdvertText)
            return ViewHolder(view)
        }

        override fun bindViewHolder(holder: ViewHolder<SessionAdvertTextView>, item: ScheduleItem.AdvertisementItem.Text) {
            holder.view.setAdvertisement(item)
        }
    }

    /**
     * Same pattern as AdvertTextModule, but for image advertisements shown in a SessionAdvertView.
     */
    class AdvertImageModule(clickAction: (ScheduleItem.AdvertisementItem.Image, Int) -> Unit) :
            AdapterModule<ViewHolder<SessionAdvertView>, ScheduleItem.AdvertisementItem.Image>(clickAction) {

        override fun createViewHolder(parent: ViewGroup): ViewHolder<SessionAdvertView> {
            val view = SessionAdvertView(parent.context, null, 0, R.style.Syrefen_Sessions_AdvertImage)
            return ViewHolder(view)
        }

        override fun bindViewHolder(holder: ViewHolder<SessionAdvertView>, item: ScheduleItem.AdvertisementItem.Image) {
            holder.view.setAdvertisement(item)
        }
    }

    /**
     * Passes no click action to AdapterModule, unlike the report and advertisement modules.
     */
    class SessionItemModule(context: Context) :
            AdapterModule<ViewHolder<SessionEventView>, ScheduleItem.SessionItem.Event>() {

        private val timeFormat = createTimeFormat(context,
                                                  R.string.dateformat_time_12h,
                                                  R.string.dateformat_time_24h,
                                                  TimeZone.getTimeZone("GMT"))

        override fun createViewHolder(parent: ViewGroup): ViewHolder<SessionEventView> {
            val view = SessionEventView(parent.context, null, 0, R.style.Syrefen_Sessions_Event)
            return ViewHolder(view)
        }

        override fun bindViewHolder(holder: ViewHolder<SessionEventView>, item: ScheduleItem.SessionItem.Event) {
            with(holder.view) {
                setIcon(item.icon)
                setTitle(item.title)
                // Uses the same GMT-zoned patterns as the report module, so both row types format
                // clock times the same way.
                setTime(timeFormat.format(item.startDate), timeFormat.format(item.endDate))
                setFavorite(item)
            }
        }
    }

    /**
     * Filler items get no click action and are bound by handing the whole item to setSession.
     */
    class FillerModule : AdapterModule<ViewHolder<SessionFillerView>, ScheduleItem.SessionItem.Filler>() {

        override fun createViewHolder(parent: ViewGroup): ViewHolder<SessionFillerView> {
            val view = SessionFillerView(parent.context, null, 0, R.style.Syrefen_Sessions_Filler)
            return ViewHolder(view)
        }

        override fun bindViewHolder(holder: ViewHolder<SessionFillerView>, item: ScheduleItem.SessionItem.Filler) {
            holder.view.setSession(item)
        }
    }
}
