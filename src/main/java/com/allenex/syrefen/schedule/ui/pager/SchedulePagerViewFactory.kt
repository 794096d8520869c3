package com.allenex.syrefen.schedule.ui.pager

import android.content.Context
import android.view.View
import com.allenex.syrefen.schedule.ui.list.SessionClickListener
import com.allenex.syrefen.schedule.ui.pager.sessions.filter.FilterRouter
import com.allenex.syrefen.ui.common.widget.NavigationIconHost.BadgeCallbacks

/**
 * Creates schedule screen view.
 */
interface SchedulePagerViewFactory {

    /**
     * Parameters from precreated component:
     * pagerId - [Long] - pager id
     * componentId - [String] - component id
     *
     * @param context to create view with
     * @return new pager view
     */
    fun create(
        context: Context,
        pagerId: Long,
        componentId: String,
        router: SchedulePagerRouter,
        sessionRouter: SessionClickListener,
        filterRouter: FilterRouter,
        navigationPresenter: BadgeCallbacks
    ): View
}
