/*
 * Builds the schedule pager screen as a PagerLayout and wires in a SchedulePagerPresenter for its
 * tabs, a menu presenter for the toolbar and the navigation badge callbacks. Each call creates a
 * new layout and new presenters.
 */
package com.allenex.syrefen.schedule.ui.pager

import android.content.Context
import com.syrefen.pager.PagerLayout
import com.syrefen.pager.PagerModel
import com.allenex.syrefen.schedule.ui.list.SessionClickListener
import com.allenex.syrefen.schedule.ui.pager.sessions.filter.FilterRouter
import com.allenex.syrefen.ui.common.widget.NavigationIconHost.BadgeCallbacks

/**
 * Creates schedule screen view.
 */
class SchedulePagerViewFactoryImpl : SchedulePagerViewFactory {

    /**
     * Parameters from precreated component:
     * pagerId - [Long] - pager id
     * componentId - [String] - component id
     *
     * @param context to create view with
     * @return new pager view
     */
    override fun create(context: Context,
                        pagerId: Long,
                        componentId: String,
                        router: SchedulePagerRouter,
                        sessionsRouter: SessionClickListener,
                        filterRouter: FilterRouter,
                        navigationPresenter: BadgeCallbacks): PagerLayout {
        // The narrower return type PagerLayout still meets the interface's View.
        return PagerLayout(context).apply {
            // The pager and component ids go into a PagerModel, which the presenter reads to build
            // its tabs.
            presenter = (SchedulePagerPresenter(
                context,
                PagerModel(pagerId, componentId),
                router,
                sessionsRouter,
                filterRouter
            ))
            setSwipeEnabled(false)
            // The same router serves as the presenter's PagerRouter and as the target of
            // openSearch in the menu presenter.
            setToolbarMenuPresenter(SchedulePagerMenuPresenter(router))
            setNavigationPresenter(navigationPresenter)
        }
    }
}
