/*
 * Renders the meeting-intervals settings screen and turns its user events into calls on the
 * presenter, while implementing IntervalsView so the presenter can push item lists, loading and
 * error states, dialogs and fade-in animations back. The constructor inflates the layout and wires
 * the toolbar, error retry, confirm button and two RecyclerViews, a horizontal day strip and a
 * vertical interval list. The presenter is attached in onViewAppeared and detached in
 * onViewDisappeared. Loading and error states share one info container, and each state toggles
 * which child of it is visible.
 */
package com.allenex.syrefen.meetings.ui.intervals

import android.content.Context
import android.util.AttributeSet
import android.view.ContextThemeWrapper
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.doOnPreDraw
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.allenex.syrefen.meetings.AttrResources
import com.allenex.syrefen.meetings.DrawableIds
import com.allenex.syrefen.meetings.LayoutIds
import com.allenex.syrefen.meetings.StringRes
import com.allenex.syrefen.meetings.ViewIds
import com.allenex.syrefen.meetings.ui.intervals.list.AddItemModule
import com.allenex.syrefen.meetings.ui.intervals.list.DayItemModule
import com.allenex.syrefen.meetings.ui.intervals.list.DaySpacingDecoration
import com.allenex.syrefen.meetings.ui.intervals.list.HeaderModule
import com.allenex.syrefen.meetings.ui.intervals.list.IntervalModule
import com.allenex.syrefen.meetings.ui.intervals.list.ItemSpacingDecoration
import com.allenex.syrefen.meetings.ui.intervals.list.SettingsHintModule
import com.allenex.syrefen.ui.attributes.ScreenNamed
import com.allenex.syrefen.ui.attributes.ViewLifecycle
import com.allenex.syrefen.ui.common.adapter.createLayoutManager
import com.allenex.syrefen.ui.common.adapter.linearLayoutManager
import com.allenex.syrefen.ui.common.behaviour.ScreenBehaviour
import com.allenex.syrefen.ui.common.view.ErrorView
import com.allenex.syrefen.ui.common.view.LoadingView
import com.allenex.syrefen.ui.common.view.PlaceholderView
import com.allenex.syrefen.ui.common.widget.Toolbar
import com.allenex.syrefen.theme.resolveResourceId

/**
 * The incoming context is wrapped in a ContextThemeWrapper using the theme resolved from
 * AttrResources.contentTheme, so every child inflated in init picks up that theme.
 */
internal class MeetingsIntervalsSettingsView(
    context: Context,
    attr: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(
    ContextThemeWrapper(context, resolveResourceId(context, AttrResources.contentTheme)),
    attr,
    defStyleAttr
), IntervalsView, ViewLifecycle, ScreenNamed {

    override val screenName: String = "Meetings: Time for meetings"

    /**
     * Every click lambda below reads this lazily, so it must be assigned before the first user
     * interaction or onViewAppeared, or accessing it throws UninitializedPropertyAccessException.
     */
    lateinit var presenter: IntervalsPresenter

    /**
     * A single scroller instance is reused by scrollToDay, which retargets it before each smooth
     * scroll.
     */
    private val behaviour = ScreenBehaviour(context)

    private val daysAdapter = com.minyushov.adapter.ListDataSource<com.minyushov.adapter.AdapterItem>()

    /**
     * The same data source also feeds ItemSpacingDecoration in init, so the spacing is computed
     * against the items last set here.
     */
    private val intervalsAdapter = com.minyushov.adapter.DiffDataSource<com.minyushov.adapter.AdapterItem>()

    init {
        fitsSystemWindows = true

        // Inflating with this as the root attaches the layout's children to this view, and every
        // findViewById call below depends on that having happened first.
        ViewGroup.inflate(getContext(), LayoutIds.meetings_intervals_settings_view, this)

        findViewById<Toolbar>(ViewIds.meetingsIntervalsSettingsToolbar).setNavigationOnClickListener {
            presenter.onBackClicked()
        }

        findViewById<ErrorView>(ViewIds.meetingsIntervalsSettingsErrorView).setRefreshButtonOnClickListener {
            presenter.onRetryClicked()
        }

        findViewById<Button>(ViewIds.meetingsIntervalsSettingsConfirmButton).setOnClickListener {
            presenter.onConfirmClicked()
        }

        // Days scroll horizontally, and a tapped day item is passed straight to the presenter.
        findViewById<RecyclerView>(ViewIds.meetingsIntervalsSettingsDays).apply {
            layoutManager = linearLayoutManager(this@MeetingsIntervalsSettingsView.context,
                orientation = RecyclerView.HORIZONTAL)

            addItemDecoration(DaySpacingDecoration())

            adapter = com.minyushov.adapter.ModularAdapter.create(daysAdapter, DayItemModule { item, _ -> presenter.onDayClicked(item) })
        }

        findViewById<RecyclerView>(ViewIds.meetingsIntervalsSettingsIntervals).apply {
            layoutManager = this@MeetingsIntervalsSettingsView.context.createLayoutManager()

            addItemDecoration(ItemSpacingDecoration(intervalsAdapter))

            // These four modules are the only ones given to the intervals adapter, so each item
            // passed to setIntervalsContent must be a kind one of them can render. Only add and
            // interval taps reach the presenter.
            adapter = com.minyushov.adapter.ModularAdapter.create(
                intervalsAdapter,
                HeaderModule(),
                SettingsHintModule(),
                AddItemModule { _, _ -> presenter.onAddIntervalClicked() },
                IntervalModule { item, _ -> presenter.onIntervalClicked(item) }
            )
        }
    }

    override fun onViewAppeared() {
        presenter.attachView(this)
    }

    override fun onViewDisappeared() {
        presenter.detachView()
    }

    /**
     * Replaces the whole day list, and positions passed later to scrollToDay index into this list.
     */
    override fun setDays(items: List<com.minyushov.adapter.AdapterItem>) {
        daysAdapter.setItems(items)
    }

    override fun setIntervalsContent(items: List<com.minyushov.adapter.AdapterItem>) {
        intervalsAdapter.setItems(items)
    }

    /**
     * The spinner is shown and the error view is hidden, so the shared info container displays
     * only the loading state.
     */
    override fun showLoading() {
        findViewById<LoadingView>(ViewIds.meetingsIntervalsSettingsLoading).show()
        findViewById<FrameLayout>(ViewIds.meetingsIntervalsSettingsInfoContainer).visibility = View.VISIBLE
        findViewById<LoadingView>(ViewIds.meetingsIntervalsSettingsLoading).visibility = View.VISIBLE
        findViewById<ErrorView>(ViewIds.meetingsIntervalsSettingsErrorView).visibility = View.GONE
    }

    /**
     * Hiding the container also hides any error view inside it.
     */
    override fun hideLoading() {
        findViewById<LoadingView>(ViewIds.meetingsIntervalsSettingsLoading).hide()
        findViewById<FrameLayout>(ViewIds.meetingsIntervalsSettingsInfoContainer).visibility = View.GONE
    }

    /**
     * Does the same as hideLoading, so content is hidden by collapsing the info container.
     */
    override fun hideContent() {
        findViewById<LoadingView>(ViewIds.meetingsIntervalsSettingsLoading).hide()
        findViewById<FrameLayout>(ViewIds.meetingsIntervalsSettingsInfoContainer).visibility = View.GONE
    }

    override fun showPlaceholder() {
        findViewById<PlaceholderView>(ViewIds.meetingsIntervalsSettingsPlaceholder).showWithFade()
    }

    /**
     * Only Continue reports back to the presenter, while the other button just closes the dialog.
     */
    override fun showIntervalsTooSmallDialog() {
        AlertDialog.Builder(context)
            .setMessage(StringRes.meetings_intervals_too_small)
            .setPositiveButton(StringRes.common_continue) { _, _ -> presenter.onTooSmallIntervalsConfirmed() }
            .setNegativeButton(StringRes.meetings_intervals_back_to_selection, null)
            .show()
    }

    override fun showDiscardDialog() {
        AlertDialog.Builder(context)
            .setMessage(StringRes.common_alert_discard)
            .setPositiveButton(StringRes.common_yes) { _, _ -> presenter.onDiscardConfirmed() }
            .setNegativeButton(StringRes.common_cancel, null)
            .show()
    }

    /**
     * Unlike the other dialogs, both answers are reported, so the presenter hears either confirm
     * or decline.
     */
    override fun showApplyToAllDialog() {
        AlertDialog.Builder(context)
            .setMessage(StringRes.meetings_intervals_apply_to_all)
            .setPositiveButton(StringRes.common_yes) { _, _ -> presenter.onApplyToAllConfirmed() }
            .setNegativeButton(StringRes.common_no) { _, _ -> presenter.onApplyToAllDeclined() }
            .show()
    }

    override fun showNetworkErrorDialog() {
        AlertDialog.Builder(context)
            .setMessage(StringRes.error_network)
            .setPositiveButton(StringRes.common_ok, null)
            .show()
    }

    override fun animateDaysAndHeader() {
        findViewById<TextView>(ViewIds.meetingsIntervalsSettingsDaysTitle).showWithFade()

        findViewById<RecyclerView>(ViewIds.meetingsIntervalsSettingsDays).showWithFade()

        findViewById<View>(ViewIds.meetingsIntervalsSettingsHeaderShadow).showWithFade()
    }

    /**
     * A safe cast skips scrolling entirely when the day list has no LinearLayoutManager. The check
     * waits until the next pre-draw so visible positions reflect the latest layout. For example,
     * with days 2 to 5 visible, day 7 scrolls and day 3 does not.
     */
    override fun scrollToDay(day: Int) {
        (findViewById<RecyclerView>(ViewIds.meetingsIntervalsSettingsDays).layoutManager as? LinearLayoutManager)?.let { manager ->
            findViewById<RecyclerView>(ViewIds.meetingsIntervalsSettingsDays).doOnPreDraw {
                // Scroll only when the day lies outside the visible range
                if (day < manager.findFirstVisibleItemPosition() || day > manager.findLastVisibleItemPosition()) {
                    behaviour.setTargetPosition(day)

                    manager.startSmoothScroll(behaviour)
                }
            }
        }
    }

    /**
     * The error view's icon and title are set before it is revealed, so it never shows stale
     * content.
     */
    override fun showServerError() {
        findViewById<ErrorView>(ViewIds.meetingsIntervalsSettingsErrorView).setIcon(DrawableIds.placeholder_server_error)
        findViewById<ErrorView>(ViewIds.meetingsIntervalsSettingsErrorView).setTitle(StringRes.error_api)

        showErrorContent()
    }

    override fun showNoConnectionError() {
        findViewById<ErrorView>(ViewIds.meetingsIntervalsSettingsErrorView).setIcon(DrawableIds.placeholder_no_connection)
        findViewById<ErrorView>(ViewIds.meetingsIntervalsSettingsErrorView).setTitle(StringRes.error_network)

        showErrorContent()
    }

    /**
     * This is the inverse of showLoading: the container and error view become visible and the
     * spinner is hidden.
     */
    private fun showErrorContent() {
        findViewById<FrameLayout>(ViewIds.meetingsIntervalsSettingsInfoContainer).visibility = View.VISIBLE
        findViewById<ErrorView>(ViewIds.meetingsIntervalsSettingsErrorView).visibility = View.VISIBLE
        findViewById<LoadingView>(ViewIds.meetingsIntervalsSettingsLoading).visibility = View.GONE
    }

    override fun showIntervals() {
        findViewById<RecyclerView>(ViewIds.meetingsIntervalsSettingsIntervals).showWithFade()

        findViewById<Button>(ViewIds.meetingsIntervalsSettingsConfirmButton).showWithFade()
    }

    /**
     * A running fade is cancelled first so two animations never fight over alpha. Visibility is
     * set to VISIBLE at the animation's start, then alpha rises to 1 from its current value, so a
     * view already at alpha 1 simply appears without a visible fade.
     */
    private fun View.showWithFade() {
        animate().cancel()
        animate().withStartAction(ShowViewRunnable(this)).alpha(1f)
    }

    private class ShowViewRunnable(private val view: View) : Runnable {

        override fun run() {
            view.visibility = View.VISIBLE
        }
    }
}
