package com.allenex.syrefen.schedule.ui.pager.sessions

import android.content.Context
import com.allenex.syrefen.schedule.ui.list.SessionClickListener
import com.allenex.syrefen.schedule.ui.pager.SchedulePagerTabFactory
import com.allenex.syrefen.schedule.ui.pager.sessions.filter.FilterPresenterImpl
import com.allenex.syrefen.schedule.ui.pager.sessions.filter.FilterRouter
import com.allenex.syrefen.schedule.ui.pager.sessions.filter.ScheduleFilterModel
import com.syrefen.pager.StaticTitleSource

/**
 * The sessions page of the schedule pager (day and location strips, the filter bar and the list),
 * titled with the component's name.
 */
internal class SessionsTab(
    private val eventId: Long,
    private val componentId: String,
    private val router: SessionClickListener,
    private val filterRouter: FilterRouter
) : SchedulePagerTabFactory() {

    override fun createContentView(context: Context) = ScheduleSessionsView(context).apply {
        presenter = ScheduleSessionsPresenter(ScheduleSessionsModel(context, eventId), router)
        setFiltersButtonPresenter(FilterPresenterImpl(ScheduleFilterModel(eventId), filterRouter))
    }

    override fun createTitleSource(context: Context) = StaticTitleSource(componentId)
}
