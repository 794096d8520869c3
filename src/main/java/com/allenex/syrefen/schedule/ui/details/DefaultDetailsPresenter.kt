/*
 * Assembles the session details screen as a coordinator layout: an app bar holding a toolbar and
 * the session header, above a ViewShifter pager whose pages are the session's tabs. Data flows
 * from SessionDetailsModel.loadTabs into the header and the pager adapter, while the toolbar's
 * checkable item mirrors and toggles favorites sync. Subscriptions start in onViewAppeared and are
 * cleared in onViewDisappeared, so the two must alternate, and lifecycle calls are passed on to
 * the shifter.
 */
package com.allenex.syrefen.schedule.ui.details

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.coordinatorlayout.widget.CoordinatorLayout
import com.allenex.syrefen.favorites.FavoritesSync
import com.allenex.syrefen.schedule.R
import com.allenex.syrefen.services.favorites.FavoriteEntityInteractorSession
import com.allenex.syrefen.ui.attributes.ViewLifecycle
import com.allenex.syrefen.ui.common.widget.SimpleOnTabSelectedListener
import com.allenex.syrefen.ui.common.widget.Toolbar
import com.allenex.syrefen.ui.common.widget.ToolbarBadgePresenter
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.tabs.TabLayout
import com.syrefen.pager.ViewShifter
import com.syrefen.pager.ViewShifterPagerAdapter
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

/**
 * Builds the session details screen: toolbar with the favorite toggle, the header with the
 * session's image and title, and the tabs of [SessionDetailsModel] shown one at a time.
 */
class DefaultDetailsPresenter : DetailsPresenter {

    override fun create(
            context: Context,
            sessionId: Long,
            title: String,
            badgePresenter: ToolbarBadgePresenter,
            routerFactory: SessionRouterFactory,
            authBehaviourFactory: AuthBehaviourFactory,
            favorites: FavoriteEntityInteractorSession
    ): View = DetailsLayout(context, SessionDetailsModel(sessionId, routerFactory, authBehaviourFactory), favorites).apply {
        toolbar.setNavigationPresenter(badgePresenter)
        // The header shows the given title at once; bindSession later fills it from the loaded
        // session.
        header.setTitle(title)
    }

    /**
     * The favorites interactor is held as FavoritesSync, and only its sync switch is used.
     */
    private class DetailsLayout(
            context: Context,
            private val model: SessionDetailsContract,
            private val favorites: FavoritesSync
    ) : CoordinatorLayout(context), ViewLifecycle {

        val toolbar = Toolbar(context)
        val header = SessionDetailsHeaderView(context)
        private val shifter = ViewShifter(context)
        private val adapter = ViewShifterPagerAdapter<SessionDetailsTab>(shifter)
        /**
         * This is the only item added to the toolbar menu, so the click listener below treats any
         * item click as this toggle.
         */
        private val favoriteItem = toolbar.menu.add(R.string.attendees_favorites).setCheckable(true)
        /**
         * Cleared rather than disposed on disappearance, so the next appearance can subscribe
         * again.
         */
        private val disposables = CompositeDisposable()

        init {
            val appBar = AppBarLayout(context)
            appBar.addView(toolbar, AppBarLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
            appBar.addView(header, AppBarLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
            header.setViewShifter(shifter)
            // Choosing a tab shows its page (the tab of a single page is chosen when the tabs are set).
            header.setTabSelectionListener(object : SimpleOnTabSelectedListener() {
                override fun onTabSelected(tab: TabLayout.Tab) {
                    // The page is selected before adapter.current is read, so the tracked type is
                    // the newly chosen tab's.
                    adapter.selectPage(tab.position)
                    model.trackTabSelected(adapter.current.type, tab.text.toString())
                }
            })
            addView(appBar, LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
            // ScrollingViewBehavior places the pager below the app bar and lets its scrolling
            // collapse the bar.
            addView(shifter, LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
                    .apply { behavior = AppBarLayout.ScrollingViewBehavior() })
            // Requests the opposite of the current check state, and failures are ignored; the
            // check mark itself changes only when observeSyncEnabled emits.
            toolbar.setOnMenuItemClickListener { item ->
                disposables.add(favorites.setSyncEnabled(!item.isChecked).subscribeOn(Schedulers.io()).subscribe({}, {}))
                true
            }
        }

        override fun onViewAppeared() {
            // Keeps the toggle's check state in step with the stored sync setting for as long as
            // the view is shown.
            disposables.add(favorites.observeSyncEnabled().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                    .subscribe({ favoriteItem.isChecked = it }, {}))
            disposables.add(model.loadTabs().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe({ content ->
                header.bindSession(content.session)
                // Null slots are disabled tabs and are dropped, so for [polls=null, info,
                // questions] two pages remain.
                showTabs(content.tabs.filterNotNull())
            }, {}))
            (shifter.view as? ViewLifecycle)?.onViewAppeared()
        }

        override fun onViewDisappeared() {
            disposables.clear()
            shifter.onViewDisappeared()
        }

        override fun onViewDestroyed() = shifter.onViewDestroyed()

        // The page shown stays shown when the tabs come again.
        private fun showTabs(tabs: List<SessionDetailsTab>) {
            adapter.setItems(tabs)
            // A negative currentPosition, such as -1, becomes 0, which selects the first tab.
            header.setTabs(tabs, adapter.currentPosition.coerceAtLeast(0))
            // The tab strip appears only with two or more tabs; a lone tab's page shows without
            // it.
            if (tabs.size > 1) header.showTabs() else header.hideTabs()
        }
    }
}
