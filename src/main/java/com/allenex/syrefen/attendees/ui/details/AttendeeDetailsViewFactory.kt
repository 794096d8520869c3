/*
 * Assembles the attendee details screen as a CoordinatorLayout in which an AppBarLayout, holding
 * the toolbar and the tabbed header, sits above a ViewShifter that shows one tab page at a time.
 * createView builds the model from the ids and hands it, with the favorites sync, to
 * DetailsLayout, then wires the title, the navigation icon and photo taps. While the view is
 * visible, DetailsLayout subscribes on the main thread to the model's attendee, to its tab list
 * and to the favorites flag. onViewDisappeared clears those subscriptions, so they are renewed on
 * every appearance. Both a tab chosen in the header and a new tab list end in showPage.
 */
package com.allenex.syrefen.attendees.ui.details

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.coordinatorlayout.widget.CoordinatorLayout
import com.allenex.syrefen.attendees.AttendeeStrings
import com.allenex.syrefen.attendees.data.AttendeeRole
import com.allenex.syrefen.favorites.FavoritesSync
import com.allenex.syrefen.ui.attributes.ViewLifecycle
import com.allenex.syrefen.ui.common.behaviour.AppBarLayoutBehavior
import com.allenex.syrefen.ui.common.behaviour.EnabledChangeListener
import com.allenex.syrefen.ui.common.widget.SimpleOnTabSelectedListener
import com.allenex.syrefen.ui.common.widget.NavigationIconHost
import com.allenex.syrefen.ui.common.widget.Toolbar
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.tabs.TabLayout
import com.syrefen.pager.PagerTabLayout
import com.syrefen.pager.ViewShifter
import com.syrefen.pager.ViewShifterPagerAdapter
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable

/**
 * Builds the attendee details screen: toolbar with the favorite toggle, the header with the
 * attendee's photo and name and the tabs of [AttendeeDetailsModel] shown one at a time.
 */
class AttendeeDetailsViewFactory : AttendeeDetailsView {

    /**
     * A new model is created on each call, so every screen gets its own state and its own
     * subscriptions.
     */
    override fun createView(
        context: Context,
        eventId: Long,
        attendeeId: Long,
        title: String?,
        role: AttendeeRole,
        selectedTab: AttendeeDetailsTab.Type,
        navigationPresenter: NavigationIconHost.BadgeCallbacks,
        navigator: AttendeeDetailsNavigator,
        routers: AttendeeDetailsNavigatorProviderContract,
        signInFactory: SignInFactory,
        favorites: FavoritesSync
    ): View = DetailsLayout(context, AttendeeDetailsModel(eventId, attendeeId, selectedTab, routers, signInFactory), favorites).apply {
        toolbar.title = title
        toolbar.setNavigationPresenter(navigationPresenter)
        // A tap on the header photo passes the name and photo that the header reports on to the
        // navigator's large-photo screen.
        header.photoClickListener = { name, photo -> navigator.openLargePhoto(name, photo) }
    }

    /**
     * Implements ViewLifecycle, so the host drives subscriptions through onViewAppeared and
     * onViewDisappeared rather than through attach and detach.
     */
    private class DetailsLayout(
        context: Context,
        private val model: AttendeeDetailsContract,
        private val favorites: FavoritesSync
    ) : CoordinatorLayout(context), ViewLifecycle {

        val toolbar = Toolbar(context)
        val header = AttendeeDetailsHeader.View(context)
        private val shifter = ViewShifter(context)
        /**
         * Feeds the shifter one page per tab and tracks which position and which view are current.
         */
        private val adapter = ViewShifterPagerAdapter<AttendeeDetailsTab>(shifter)
        /**
         * A checkable item that mirrors the favorites sync flag. In this code its checked state is
         * set only from observeSyncEnabled, never by the click itself.
         */
        private val favoriteItem = toolbar.menu.add(AttendeeStrings.attendees_favorites).setCheckable(true)
        /**
         * Holds the subscriptions of one appearance plus pending favorite toggles. It is cleared
         * rather than disposed, so it can be reused on the next appearance.
         */
        private val disposables = CompositeDisposable()
        /**
         * Also passed to onEnabledChanged, so pages shown while the first tab list is being
         * applied receive false, and pages shown afterwards receive true.
         */
        private var tabsShown = false
        private val appBar = AppBarLayout(context)
        /**
         * The page last notified. It is compared by identity, so selecting the tab of the page
         * already shown does not notify that page again.
         */
        private var pageShown: View? = null

        init {
            // The toolbar is added before the header, so it sits at the top of the app bar.
            appBar.addView(toolbar, AppBarLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
            appBar.addView(header, AppBarLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
            header.setScrollBehaviour(PagerTabLayout.ScrollBehaviour.SCROLL)
            header.setViewShifter(shifter)
            // Choosing a tab shows its page (the tab asked for is chosen when the tabs are set).
            header.setTabSelectionListener(object : SimpleOnTabSelectedListener() {
                override fun onTabSelected(tab: TabLayout.Tab) = showPage(tab.position)
            })
            // The shifter's ScrollingViewBehavior lays it out below the app bar and lets its
            // scrolling drive the bar.
            addView(appBar, LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                .apply { behavior = AppBarLayoutBehavior(context, null) })
            addView(shifter, LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
                .apply { behavior = AppBarLayout.ScrollingViewBehavior() })
            toolbar.setOnMenuItemClickListener { item ->
                disposables.add(favorites.setSyncEnabled(!item.isChecked).subscribe({}, {}))
                // Returning true marks the click as handled.
                true
            }
        }

        override fun onViewAppeared() {
            disposables.add(model.observeAttendee.observeOn(AndroidSchedulers.mainThread()).subscribe(header::setData))
            disposables.add(favorites.observeSyncEnabled().observeOn(AndroidSchedulers.mainThread()).subscribe { favoriteItem.isChecked = it })
            // Every emitted tab list rebuilds the adapter through showTabs.
            disposables.add(model.observeTabs.observeOn(AndroidSchedulers.mainThread()).subscribe(::showTabs))
            (shifter.view as? ViewLifecycle)?.onViewAppeared()
        }

        override fun onViewDisappeared() {
            // clear, unlike dispose, leaves the container usable for the next onViewAppeared.
            disposables.clear()
            shifter.onViewDisappeared()
        }

        /**
         * Destruction is passed on to the shifter alone.
         */
        override fun onViewDestroyed() = shifter.onViewDestroyed()

        // The tab asked for by the key is opened once; later lists keep the page shown.
        private fun showTabs(tabs: List<AttendeeDetailsTab>) {
            adapter.setItems(tabs)
            // Example: a first list of [INFO, MEETING, CHAT] with CHAT requested gives position 2.
            // A requested type missing from the list gives -1 from indexOfFirst, which becomes 0.
            // On later lists the adapter's current position is kept, with -1 likewise becoming 0.
            val position = if (tabsShown) adapter.currentPosition.coerceAtLeast(0)
            else tabs.indexOfFirst { it.type == model.getSelectedTab() }.coerceAtLeast(0)
            header.setTabs(tabs, position)
            // With a single tab, the tab strip is hidden.
            if (tabs.size > 1) header.showTabs() else header.hideTabs()
            // A page is shown for the first list, or whenever the adapter reports no current view
            // after setItems.
            if (!tabsShown || adapter.currentView == null) showPage(position)
            tabsShown = true
        }

        // A page newly shown sets the header as it needs it: the chat collapses it (and then loads its
        // messages), the other pages leave it free.
        private fun showPage(position: Int) {
            adapter.selectPage(position)
            val page = adapter.currentView
            // A page is notified only when it differs from the one shown before. tabsShown is
            // still false during the first showTabs, because it is set after showPage.
            if (page !== pageShown) (page as? EnabledChangeListener)?.onEnabledChanged(appBar, tabsShown)
            pageShown = page
        }
    }
}
