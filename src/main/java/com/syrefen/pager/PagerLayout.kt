/*
 * Hosts a toolbar, a tab strip and a pager, and relays screen lifecycle events, activity results
 * and permission results to the page at the selected tab position. Page appear and disappear
 * events also go to an optional TabListener as tab selected and unselected. The appeared flag
 * decides whether page swipes and tab refreshes raise these events, so swipes while the screen is
 * hidden stay silent. The toolbar's bottom edge is sent to every PaddingListener page as its top
 * padding. presenter is lateinit and must be assigned before the view is attached, the back icon
 * is tapped or a ScreenNamed page appears.
 */
package com.syrefen.pager

import android.content.Context
import android.content.Intent
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.view.forEach
import com.google.android.material.tabs.TabLayout
import com.allenex.syrefen.ui.attributes.PaddingListener
import com.allenex.syrefen.ui.attributes.ScreenNamed
import com.allenex.syrefen.ui.attributes.ViewLifecycle
import com.allenex.syrefen.ui.services.ActivityHost
import com.allenex.syrefen.ui.common.menu.CheckableMenuInflater
import com.allenex.syrefen.ui.common.widget.NavigationIconHost
import com.allenex.syrefen.ui.common.widget.ToolbarHost
import com.allenex.syrefen.ui.common.widget.Toolbar
import com.allenex.syrefen.ui.common.widget.ViewPager
import com.allenex.syrefen.ui.common.widget.getTab

class PagerLayout(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = R.attr.pagerViewStyle
) : ConstraintLayout(context, attrs, defStyleAttr),
    PagerView, ViewLifecycle, ActivityHost.ActivityResultListener, ActivityHost.PermissionResultListener {

    /**
     * Turns settled and left pages into appear and disappear events, but only while the whole
     * layout is appeared.
     */
    private inner class PageListener : PageScrollListener() {
        override fun onPageSettled(position: Int) = if (appeared) dispatchAppeared(position) else Unit
        override fun onPageLeft(position: Int) = if (appeared) dispatchDisappeared(position) else Unit
    }

    private val pageListener = PageListener()
    private val toolbar: Toolbar
    private val tabLayout: TabLayout
    private val pager: ViewPager
    private val tabAdapter: PagerTabAdapter<PagerTab>
    private var tabListener: TabListener? = null
    /**
     * Set by onViewAppeared and cleared by onViewDisappeared; it gates PageListener and the event
     * dispatch in setTabs.
     */
    private var appeared: Boolean = false

    override fun showEmptyState() {
        toolbar.title = null
    }

    override fun showTabLayout() {
        tabLayout.visibility = View.VISIBLE
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Touching presenter before it is assigned throws, because the property is lateinit.
        presenter.attachView(this)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        presenter.onDetach()
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        // selectedTabPosition is -1 when no tab is selected, and the pager may hold fewer children
        // than there are tabs, so both cases skip the forward.
        val position = tabLayout.selectedTabPosition
        if (position >= 0 && pager.childCount > position) {
            val view = pager.getChildAt(position)
            if (view is ActivityHost.PermissionResultListener) view.onRequestPermissionsResult(requestCode, permissions, grantResults)
        }
    }

    override fun onViewAppeared() {
        dispatchAppeared(tabLayout.selectedTabPosition)
        appeared = true
    }

    /**
     * Destroy reaches every pager child that implements ViewLifecycle, not only the selected page.
     */
    override fun onViewDestroyed() = pager.forEach {
        if (it is ViewLifecycle) it.onViewDestroyed()
    }

    override fun onViewDisappeared() {
        dispatchDisappeared(tabLayout.selectedTabPosition)
        appeared = false
    }

    override fun onViewWillDisappear() = dispatchWillDisappear(tabLayout.selectedTabPosition)

    override fun hideTabLayout() {
        tabLayout.visibility = View.GONE
    }

    fun setNavigationPresenter(presenter: NavigationIconHost.BadgeCallbacks) = toolbar.setNavigationPresenter(presenter)

    fun setSwipeEnabled(isEnabled: Boolean) {
        pager.setSwipeEnabled(isEnabled)
    }

    fun setTabListener(tabListener: TabListener) {
        this.tabListener = tabListener
    }

    /**
     * Reads the selected position before and after the adapter refresh, so an appeared screen can
     * retire the old page and announce the new one. For example, if selection goes from 2 to 0,
     * page 2 gets disappeared and then page 0 gets appeared.
     */
    override fun setTabs(tabs: List<PagerTab>) {
        val prevPosition = tabLayout.selectedTabPosition
        tabAdapter.setTabs(tabs)
        val position = tabLayout.selectedTabPosition
        for (i in 0 until tabLayout.tabCount) {
            val tab = tabLayout.getTab(i)
            // Builds a custom view only for tabs that lack one. tabs[i] throws if the strip holds
            // more tabs than the list.
            if (tab.customView == null) {
                val view = tabs[i].createTabView(context, tab)

                // A child with id space, if the tab view has one, is given a height of space_6.
                view.findViewById<View>(R.id.space)?.let {
                    it.layoutParams = it.layoutParams.apply {
                        height = context.resources.getDimensionPixelSize(R.dimen.space_6)
                    }
                }
            }
            if (i == position) {
                tab.select()
            }
        }
        if (appeared) {
            if (prevPosition >= 0) dispatchDisappeared(prevPosition)
            dispatchAppeared(position)
            pageListener.setScrolledPosition(position)
        }

        // The tab strip's first child is its row of tabs. A transparent divider space_18 wide
        // keeps the tabs apart. This runs on every setTabs call.
        tabLayout.getChildAt(0)?.let {
            if (it is LinearLayout) {
                it.run {
                    showDividers = LinearLayout.SHOW_DIVIDER_MIDDLE
                    dividerDrawable = GradientDrawable().apply {
                        setColor(ContextCompat.getColor(context, R.color.transparent))
                        setSize(resources.getDimensionPixelSize(R.dimen.space_18), 1)
                    }
                }
            }
        }
    }

    fun setToolbarMenuPresenter(presenter: ToolbarHost.Listener) = toolbar.setMenuPresenter(presenter)

    override fun showTitle(title: CharSequence?) {
        toolbar.title = title
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        val position = tabLayout.selectedTabPosition
        // Same lookup as for permission results: only the page at the selected position hears the
        // result.
        if (position >= 0 && pager.childCount > position) {

            val view = pager.getChildAt(position)
            if (view is ActivityHost.ActivityResultListener) view.onActivityResult(requestCode, resultCode, data)
        }
    }

    lateinit var presenter: PagerPresenter

    /**
     * Both callers pass only a top value, the toolbar's bottom; left, right and bottom are always
     * 0.
     */
    private fun dispatchLayout(left: Int, top: Int, right: Int, bottom: Int) = pager.forEach {
        if (it is PaddingListener) it.onPaddingChanged(left, top, right, bottom)
    }

    private fun dispatchAppeared(index: Int) {
        if (index >= 0 && pager.childCount > index) {
            // A ScreenNamed page reports its screen name to presenter.selectTab each time it
            // appears.
            val view = pager.getChildAt(index)
            (view as? ViewLifecycle)?.onViewAppeared()
            (view as? ScreenNamed)?.let { presenter.selectTab(it.screenName) }
        }
        // The listener is checked against the adapter's tab count, not the pager's children, so it
        // still hears about a tab whose page view is not created yet.
        tabListener?.apply {
            // Appearing pages are reported to the listener as onTabSelected.
            if (index >= 0 && tabAdapter.count > index) onTabSelected(tabAdapter.getTab(index))
        }
    }

    private fun dispatchDisappeared(index: Int) {
        if (index >= 0 && pager.childCount > index) {
            val view = pager.getChildAt(index)
            (view as? ViewLifecycle)?.onViewDisappeared()
        }
        tabListener?.apply {
            // Disappearing pages are reported to the listener as onTabUnselected.
            if (index >= 0 && tabAdapter.count > index) onTabUnselected(tabAdapter.getTab(index))
        }
    }

    /**
     * Runs on the selected page before it disappears. The listener hears this as onTabReselected.
     */
    private fun dispatchWillDisappear(index: Int) {
        if (index >= 0 && pager.childCount > index) {
            val view = pager.getChildAt(index)
            (view as? ViewLifecycle)?.onViewWillDisappear()
        }
        tabListener?.apply {
            if (index >= 0 && tabAdapter.count > index) onTabReselected(tabAdapter.getTab(index))
        }
    }

    init {
        // The layout comes from the android:layout attribute and falls back to v_pager. The typed
        // array is recycled once the layout is inflated.
        context.obtainStyledAttributes(attrs, R.styleable.PagerView, defStyleAttr, 0)
            .run {
                inflate(context, getResourceId(R.styleable.PagerView_android_layout, R.layout.v_pager), this@PagerLayout)
                recycle()
            }

        toolbar = findViewById(R.id.pager_view_toolbar)
        with(toolbar) {
            setNavigationOnClickListener { presenter.goBack() }
            setMenuInflater(CheckableMenuInflater(context))
        }
        tabLayout = findViewById(R.id.pager_view_tab_layout)
        pager = findViewById(R.id.pager_view_pager)
        pager.addOnPageChangeListener(pageListener)
        // A page added later gets the current toolbar bottom at once. Nothing is sent while the
        // toolbar has not been laid out (bottom is 0), because the layout listener below covers
        // that case.
        pager.setOnHierarchyChangeListener(object : ViewGroup.OnHierarchyChangeListener {
            override fun onChildViewRemoved(parent: View, child: View) = Unit
            override fun onChildViewAdded(parent: View, child: View) {
                if (toolbar.bottom > 0) dispatchLayout(0, toolbar.bottom, 0, 0)
            }
        })
        tabAdapter = PagerTabAdapter(pager)
        // Links tab selection and pager swipes so that each follows the other.
        tabLayout.setupWithViewPager(pager)
        // Every toolbar layout pass sends the new toolbar bottom to all pages.
        toolbar.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
            override fun onLayoutChange(
                v: View?,
                left: Int,
                top: Int,
                right: Int,
                bottom: Int,
                oldLeft: Int,
                oldTop: Int,
                oldRight: Int,
                oldBottom: Int
            ) = dispatchLayout(0, bottom, 0, 0)
        })
    }
}
