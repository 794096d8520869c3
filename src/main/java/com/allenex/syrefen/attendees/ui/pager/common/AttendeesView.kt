/*
 * Renders an attendee list as a FrameLayout that inflates a given layout holding a RecyclerView, a
 * placeholder and a fast scroller. It implements AttendeesListView so the presenter can drive it.
 * The owner must set presenter, call setContentView and then setAdapter before the view is
 * attached, since attach, detach and the list calls all use those lateinit fields. Window attach
 * and detach bind the presenter and the scroll listener, and appear and disappear events decide
 * whether the fast scroller may show.
 */
package com.allenex.syrefen.attendees.ui.pager.common

import android.content.Context
import android.util.AttributeSet
import android.view.ContextThemeWrapper
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.SectionIndexer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.allenex.syrefen.attendees.AttendeeIds
import com.allenex.syrefen.attendees.AttendeeStrings
import com.allenex.syrefen.attendees.AttrIds
import com.allenex.syrefen.attendees.data.AttendeeItem
import com.allenex.syrefen.attendees.pager.AttendeesBaseAdapter
import com.allenex.syrefen.theme.getThemeId
import com.allenex.syrefen.meetings.ui.ContextAction
import com.allenex.syrefen.ui.attributes.ScreenNamed
import com.allenex.syrefen.ui.attributes.ViewLifecycle
import com.allenex.syrefen.ui.attributes.animation.fadeIn
import com.allenex.syrefen.ui.attributes.animation.fadeOut
import com.allenex.syrefen.ui.common.view.PlaceholderView
import com.allenex.syrefen.ui.common.widget.FastScrollerIndicator
import androidx.paging.PagedList

internal class AttendeesView(context: Context,
                             attrs: AttributeSet? = null,
                             defStyle: Int = 0) :
        FrameLayout(ContextThemeWrapper(context, getThemeId(context, AttrIds.contentTheme)), attrs, defStyle),
        AttendeesListView,
        ViewLifecycle,
        ScreenNamed {

    private lateinit var attendeesView: RecyclerView
    private lateinit var fastScrollerIndicator: FastScrollerIndicator
    private lateinit var fastScroller: n.a.a.a
    private lateinit var fastScrollerLayout: ViewGroup
    private lateinit var placeholderView: PlaceholderView

    private lateinit var adapter: AttendeesBaseAdapter

    lateinit var presenter: AttendeesPresenter

    lateinit var meetingsPresenter: ContextAction

    /**
     * True between onViewAppeared and onViewDisappeared; updateFastScroller does nothing while it
     * is false, so layout changes on a hidden tab leave the fast scroller alone.
     */
    private var appeared: Boolean = false

    init {
        fitsSystemWindows = true
    }

    private fun fadeOutFastScroller() {
        fastScrollerLayout.fadeOut(duration = 100)
    }

    private fun fadeInFastScroller() {
        fastScrollerLayout.fadeIn(duration = 100)
    }

    override fun hidePlaceholder() {
        // Cancelling first stops a running show animation from overriding this fade. The view
        // becomes GONE only after alpha reaches 0, so it stays laid out during the fade.
        placeholderView.animate().cancel()
        placeholderView.animate().withEndAction { placeholderView.visibility = View.GONE }.alpha(0f)
    }

    override fun hideFastScroller() {
        fastScroller.visibility = View.INVISIBLE
        fastScrollerIndicator.visibility = View.INVISIBLE
    }

    override fun showFastScroller() {
        fastScroller.visibility = View.VISIBLE
        fastScrollerIndicator.visibility = View.VISIBLE
    }

    override fun showIntervalsAlert() {
        // Hands the alert to meetingsPresenter with a callback that asks the presenter to retry.
        meetingsPresenter.run(context) { presenter.onRetry() }
    }

    override val screenName: String get() = presenter.screenName

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Paired with the removal in onDetachedFromWindow, so each attach adds the listener once.
        attendeesView.addOnScrollListener(fastScroller.onScrollListener)
        presenter.attach(this)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        attendeesView.removeOnScrollListener(fastScroller.onScrollListener)
        presenter.detach()
    }

    override fun onViewAppeared() {
        presenter.onViewAppeared()
        appeared = true
        updateFastScroller()
    }

    override fun onViewDestroyed() {
        presenter.onViewDestroyed()
    }

    override fun onViewDisappeared() {
        appeared = false
        fadeOutFastScroller()
    }

    fun setAdapter(adapter: AttendeesBaseAdapter) {
        this.adapter = adapter
        attendeesView.adapter = adapter
    }

    fun setContentView(layoutId: Int) {
        inflate(context, layoutId, this)
        // The list is found by its tag string and the other four views by id, so any layout passed
        // in must provide both.
        attendeesView = findViewWithTag(resources.getString(AttendeeStrings.content_list_tag))
        placeholderView = findViewById(AttendeeIds.contacts_placeholder)
        fastScroller = findViewById(AttendeeIds.contacts_fast_scroller)
        fastScrollerIndicator = findViewById(AttendeeIds.contacts_fast_scroller_indicator)
        fastScrollerLayout = findViewById(AttendeeIds.contacts_fast_scroller_layout)
        // With no item animator, list updates apply without item change animations.
        attendeesView.itemAnimator = null
        attendeesView.layoutManager = AttendeesLayoutManager(context)
        fastScroller.setRecyclerView(attendeesView)
        fastScroller.setSectionIndicator(fastScrollerIndicator)
        // Every layout pass of the list, such as after new data or a resize, re-checks whether the
        // fast scroller is needed.
        attendeesView.addOnLayoutChangeListener { _, _, _, _, _, _, _, _, _ -> updateFastScroller() }
    }

    override fun setPlaceholder(model: PlaceholderView.PlaceholderModel) {
        placeholderView.setTitle(model.title)
        placeholderView.setDescription(model.description)
        placeholderView.setIcon(model.icon)
    }

    override fun setSectionIndexer(sectionIndexer: SectionIndexer) {
        adapter.setSectionIndexer(sectionIndexer)
    }

    override fun showPlaceholder() {
        placeholderView.animate().cancel()
        // Visibility is set when the fade starts so the alpha animation is seen, undoing the GONE
        // that hidePlaceholder leaves.
        placeholderView.animate().withStartAction { placeholderView.visibility = View.VISIBLE }.alpha(1f)
    }

    override fun submitAttendees(attendees: PagedList<AttendeeItem>) {
        // The list fades in only once the adapter has committed the new PagedList.
        adapter.submitList(attendees, Runnable { attendeesView.fadeIn() })
    }

    // Hides the fast scroller while the whole list fits on screen.
    private fun updateFastScroller() {
        if (!appeared) return

        val layoutManager = attendeesView.layoutManager as LinearLayoutManager
        val firstCompletelyVisibleItemPosition = layoutManager.findFirstCompletelyVisibleItemPosition()
        // NO_POSITION means no item is fully visible, for example in an empty list or when one
        // item is taller than the list; the scroller is then left as it is.
        if (firstCompletelyVisibleItemPosition != RecyclerView.NO_POSITION) {
            val adapter = attendeesView.adapter
            val lastCompletelyVisibleItemPosition = layoutManager.findLastCompletelyVisibleItemPosition()

            // For 10 items with items 0 through 9 fully visible, the whole list fits and the
            // scroller fades out. If only 0 through 7 are fully visible, it fades in.
            if (firstCompletelyVisibleItemPosition == 0
                    && adapter != null
                    && lastCompletelyVisibleItemPosition == adapter.itemCount - 1) {
                fadeOutFastScroller()
            } else {
                fadeInFastScroller()
            }
        }
    }

    /**
     * New item views default to full width and wrapped height. scrollToPosition places the target
     * item at the top edge (offset 0) instead of scrolling only until it is visible.
     */
    private class AttendeesLayoutManager internal constructor(context: Context) : LinearLayoutManager(context) {
        override fun generateDefaultLayoutParams(): RecyclerView.LayoutParams = RecyclerView.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )

        override fun scrollToPosition(position: Int) {
            scrollToPositionWithOffset(position, 0)
        }
    }
}
