/*
 * Defines the sessions list adapter and one module per item kind: fillers, text adverts, image
 * adverts, events and reports. Each module creates a view with its own schedule style and binds
 * one item type to it. The adapter itself only wires favourite toggles. Views that implement
 * FavoriteChangeSource get favoriteAction as their listener when attached and lose it when
 * detached, so only attached views report changes. Events and reports format their times in GMT
 * and are matched across updates by serverId.
 */
package com.allenex.syrefen.schedule.ui.pager.sessions

import android.content.Context
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.allenex.syrefen.schedule.R2
import com.allenex.syrefen.schedule.ScheduleStyles
import com.allenex.syrefen.schedule.ui.common.data.ScheduleItem
import com.allenex.syrefen.schedule.ui.common.view.FavoriteChangeSource
import com.allenex.syrefen.schedule.ui.common.view.SessionAdvertTextView
import com.allenex.syrefen.schedule.ui.common.view.SessionAdvertView
import com.allenex.syrefen.schedule.ui.common.view.SessionEventView
import com.allenex.syrefen.schedule.ui.common.view.SessionFillerView
import com.allenex.syrefen.schedule.ui.common.view.SessionReportView
import com.allenex.syrefen.text.createTimeFormat
import com.minyushov.adapter.AdapterModule
import com.minyushov.adapter.ModularAdapter
import ui.holder.ViewHolder
import java.util.TimeZone

/**
 * Adapter for the sessions list; passes favourite changes of attached item views to [favoriteAction].
 */
internal class SessionsAdapter<VH : RecyclerView.ViewHolder, I : ScheduleItem>(
    private val favoriteAction: (event: ScheduleItem.SessionItem, isFavorite: Boolean) -> Unit)
    : ModularAdapter<VH, I>() {

    /**
     * Takes no click action, unlike the advert and report modules.
     */
    class FillerModule : AdapterModule<ViewHolder<SessionFillerView>, ScheduleItem.SessionItem.Filler>() {

        override fun createViewHolder(parent: ViewGroup): ViewHolder<SessionFillerView> =
            ViewHolder(SessionFillerView(parent.context,
                    null, 0, ScheduleStyles.Syrefen_Sessions_Filler_Schedule))

        override fun bindViewHolder(holder: ViewHolder<SessionFillerView>, item: ScheduleItem.SessionItem.Filler) {
            holder.view.setSession(item)
        }
    }

    /**
     * Hands clickAction to the base module, typed to receive the text advert and its position.
     */
    class AdvertTextModule(clickAction: (event: ScheduleItem.AdvertisementItem.Text, position: Int) -> Unit) :
            AdapterModule<ViewHolder<SessionAdvertTextView>, ScheduleItem.AdvertisementItem.Text>(clickAction) {
        override fun createViewHolder(parent: ViewGroup): ViewHolder<SessionAdvertTextView> =
                ViewHolder(SessionAdvertTextView(parent.context,
                        null, 0, ScheduleStyles.Syrefen_Sessions_AdvertText_Schedule))

        override fun bindViewHolder(holder: ViewHolder<SessionAdvertTextView>, item: ScheduleItem.AdvertisementItem.Text) {
            holder.view.setAdvertisement(item)
        }
    }

    /**
     * Same shape as AdvertTextModule, but for image adverts shown in SessionAdvertView.
     */
    class AdvertImageModule(clickAction: (event: ScheduleItem.AdvertisementItem.Image, position: Int) -> Unit) :
            AdapterModule<ViewHolder<SessionAdvertView>, ScheduleItem.AdvertisementItem.Image>(clickAction) {
        override fun createViewHolder(parent: ViewGroup): ViewHolder<SessionAdvertView> =
                ViewHolder(SessionAdvertView(parent.context,
                        null, 0, ScheduleStyles.Syrefen_Sessions_AdvertImage_Schedule))

        override fun bindViewHolder(holder: ViewHolder<SessionAdvertView>, item: ScheduleItem.AdvertisementItem.Image) {
            holder.view.setAdvertisement(item)
        }
    }

    /**
     * Event rows get no click action. Favourite changes from the view reach favoriteAction only
     * through the adapter's attach hook.
     */
    class SessionModule(
            context: Context,
    ) : AdapterModule<ViewHolder<SessionEventView>, ScheduleItem.SessionItem.Event>() {

        /**
         * Each module builds its own formatter from the context it is given, using the same
         * resources and GMT zone as SessionTimeAdapter.
         */
        private val timeFormat = createTimeFormat(context, R2.dateformat_time_12h,
                R2.dateformat_time_24h, TimeZone.getTimeZone("GMT"))

        /**
         * Two events with the same serverId count as the same row; areContentsTheSame then decides
         * whether that row is rebound.
         */
        override fun areItemsTheSame(oldItem: ScheduleItem.SessionItem.Event, newItem: ScheduleItem.SessionItem.Event): Boolean =
                oldItem.serverId == newItem.serverId

        /**
         * Compares whole items with ==, so a difference in any field that takes part in equality
         * causes a rebind.
         */
        override fun areContentsTheSame(oldItem: ScheduleItem.SessionItem.Event, newItem: ScheduleItem.SessionItem.Event): Boolean =
                oldItem == newItem

        override fun createViewHolder(parent: ViewGroup): ViewHolder<SessionEventView> =
                ViewHolder(SessionEventView(parent.context,
                        null, 0, ScheduleStyles.Syrefen_Sessions_Event_Schedule))

        /**
         * Every shown field is set on each bind, because a recycled holder may still show another
         * event's values.
         */
        override fun bindViewHolder(holder: ViewHolder<SessionEventView>, item: ScheduleItem.SessionItem.Event) {
            val view = holder.view

            view.setIcon(item.icon)
            view.setTitle(item.title)
            view.setTime(timeFormat.format(item.startDate), timeFormat.format(item.endDate))
            view.setFavorite(item)
        }
    }

    /**
     * Reports take a click action that receives the report and its index. Their favourite toggle
     * is wired separately by the adapter.
     */
    class ReportModule(
            context: Context,
            clickAction: (report: ScheduleItem.SessionItem.Report, index: Int) -> Unit
    ) : AdapterModule<ViewHolder<SessionReportView>, ScheduleItem.SessionItem.Report>(clickAction) {

        private val timeFormat = createTimeFormat(context,
                R2.dateformat_time_12h, R2.dateformat_time_24h, TimeZone.getTimeZone("GMT"))

        /**
         * Matches reports by serverId, the same way as events.
         */
        override fun areItemsTheSame(
                oldItem: ScheduleItem.SessionItem.Report,
                newItem: ScheduleItem.SessionItem.Report
        ): Boolean = oldItem.serverId == newItem.serverId

        override fun areContentsTheSame(
                oldItem: ScheduleItem.SessionItem.Report,
                newItem: ScheduleItem.SessionItem.Report,
        ): Boolean = oldItem == newItem

        override fun createViewHolder(parent: ViewGroup): ViewHolder<SessionReportView> =
                ViewHolder(SessionReportView(parent.context,
                        null, 0, ScheduleStyles.Syrefen_Sessions_Report_Schedule))

        /**
         * Unlike events, reports show speakers, locations and tags, use setTimeRange and set no
         * icon.
         */
        override fun bindViewHolder(holder: ViewHolder<SessionReportView>, item: ScheduleItem.SessionItem.Report) {
            val view = holder.view

            view.setTitle(item.title)
            view.setSpeakers(item.speakers)
            view.setLocations(item.locations)
            view.setTimeRange(timeFormat.format(item.startDate), timeFormat.format(item.endDate))
            view.setTags(item.tags)
            view.setFavorite(item)
        }

    }

    /**
     * Calls super first, then sets the listener. The safe cast skips views that are not
     * FavoriteChangeSource.
     */
    override fun onViewAttachedToWindow(holder: VH) {
        super.onViewAttachedToWindow(holder)
        (holder.itemView as? FavoriteChangeSource)?.setOnFavoriteChangedListener(favoriteAction)
    }

    /**
     * Clearing the listener on detach stops a recycled or off-screen view from calling
     * favoriteAction and from keeping a reference to it.
     */
    override fun onViewDetachedFromWindow(holder: VH) {
        super.onViewDetachedFromWindow(holder)
        (holder.itemView as? FavoriteChangeSource)?.setOnFavoriteChangedListener(null)
    }

}
