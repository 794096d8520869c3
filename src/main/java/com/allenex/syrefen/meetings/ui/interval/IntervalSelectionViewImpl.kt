/*
 * Hosts the interval selection screen. It inflates its layout and routes picker, toolbar,
 * save-button and loading-view clicks to the presenter. The presenter in turn calls back to toggle
 * the loading overlay, the error, the toolbar menu, the title and the picker items. Child views
 * are looked up with findViewById on every call rather than cached. onViewAppeared attaches this
 * view, and onViewDisappeared detaches it through the presenter's onStart.
 */
package com.allenex.syrefen.meetings.ui.interval

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.constraintlayout.widget.ConstraintLayout
import com.allenex.syrefen.meetings.LayoutIds
import com.allenex.syrefen.meetings.MenuIds
import com.allenex.syrefen.meetings.StringRes
import com.allenex.syrefen.meetings.ViewIds
import com.allenex.syrefen.meetings.ui.interval.picker.IntervalPicker
import com.allenex.syrefen.ui.attributes.ScreenNamed
import com.allenex.syrefen.ui.attributes.ViewLifecycle
import com.allenex.syrefen.ui.common.menu.CheckableMenuInflater
import com.allenex.syrefen.ui.common.view.LoadingView
import com.allenex.syrefen.ui.common.widget.Toolbar
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class IntervalSelectionViewImpl(
        context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr), IntervalSelectionView, ViewLifecycle, ScreenNamed {
    override val screenName = "Meetings: Edit meeting time interval"

    /**
     * The factory sets this right after construction. Any listener or lifecycle call before that
     * throws UninitializedPropertyAccessException.
     */
    lateinit var presenter: IntervalSelectionPresenter

    init {
        fitsSystemWindows = true
        orientation = VERTICAL

        // Inflating with this as root adds the layout's children directly to this LinearLayout, so
        // the findViewById calls below can reach them.
        inflate(context, LayoutIds.meetings_interval_selection_view, this)
        findViewById<LoadingView>(ViewIds.meetingsIntervalSelectionLoading).apply {
            // Clicking the loading view reloads the intervals through presenter.onStop.
            setOnClickListener { presenter.onStop() }
        }

        findViewById<IntervalPicker>(ViewIds.meetingsIntervalSelectionPicker).setOnSelectedIntervalChangedListener(object : IntervalPicker.OnIntervalChangedListener {
            override fun onIntervalChanged(interval: IntervalPicker.Interval) {
                // Each picker change only updates whether the save button is enabled. Nothing is
                // stored here.
                presenter.selectDay(interval.getStart(), interval.getEnd())
            }
        })

        findViewById<Toolbar>(ViewIds.meetingsIntervalSelectionToolbar).apply {
            setMenuInflater(CheckableMenuInflater(context))
            // Returning true marks the remove item as handled. Other items fall through with
            // false.
            setOnMenuItemClickListener { item ->
                when (item.itemId) {
                    ViewIds.remove -> {
                        presenter.onSaveClick()
                        true
                    }
                    else -> false
                }
            }
        }

        findViewById<Button>(ViewIds.meetingsIntervalSelectionSaveButton).apply {
            setOnClickListener {
                this@IntervalSelectionViewImpl.findViewById<IntervalPicker>(ViewIds.meetingsIntervalSelectionPicker).apply {
                    // With no selected interval, the click does nothing. Otherwise the range goes
                    // to the presenter, which closes the screen once the model completes.
                    getSelectedInterval()?.let { presenter.selectRange(it.getStart(), it.getEnd()) }
                }
            }
        }
    }

    override fun onViewAppeared() {
        presenter.attachView(this)
    }

    override fun onViewDisappeared() {
        // Disposes the presenter's subscriptions and drops its view reference, so later results no
        // longer reach this view.
        presenter.onStart()
    }

    override fun showLoading() {
        // Called when the model has both a start and an end. hideLoading clears the menu again.
        findViewById<Toolbar>(ViewIds.meetingsIntervalSelectionToolbar).apply { inflateMenu(MenuIds.mettings_interval_selection) }
    }

    override fun showInterval(items: List<Date>, selectedStart: Date, selectedEnd: Date) {
        findViewById<IntervalPicker>(ViewIds.meetingsIntervalSelectionPicker).setItems(items, selectedStart, selectedEnd)
    }

    override fun showError() {
        findViewById<LoadingView>(ViewIds.meetingsIntervalSelectionLoading).apply {
            hideProgress()
            showError()
        }

        findViewById<FrameLayout>(ViewIds.meetingsIntervalSelectionLoadingContainer).apply { visibility = View.VISIBLE }

        findViewById<Toolbar>(ViewIds.meetingsIntervalSelectionToolbar).apply {
            // Cancelling first stops any running toolbar animation before the fade to full opacity
            // starts.
            animate().cancel()
            animate().alpha(1f)
        }
    }

    override fun hideLoading() {
        findViewById<Toolbar>(ViewIds.meetingsIntervalSelectionToolbar).apply { menu.clear() }
    }

    override fun showContent() {
        findViewById<LoadingView>(ViewIds.meetingsIntervalSelectionLoading).apply {
            // Used for the LOADING state: the error is hidden, progress is shown and the overlay
            // container becomes visible.
            hideError()
            showProgress()
        }
        findViewById<FrameLayout>(ViewIds.meetingsIntervalSelectionLoadingContainer).apply { visibility = View.VISIBLE }
    }

    override fun hideContent() {
        findViewById<LoadingView>(ViewIds.meetingsIntervalSelectionLoading).apply {
            hideProgress()
            hideError()
        }

        // GONE hides the overlay and also frees its layout space, unlike INVISIBLE.
        findViewById<FrameLayout>(ViewIds.meetingsIntervalSelectionLoadingContainer).apply { visibility = View.GONE }

        findViewById<Toolbar>(ViewIds.meetingsIntervalSelectionToolbar).apply {
            animate().cancel()
            animate().alpha(1f)
        }

        // Only this success path fades the content in. showError fades in just the toolbar.
        findViewById<ConstraintLayout>(ViewIds.meetingsIntervalSelectionContent).apply {
            animate().cancel()
            animate().alpha(1f)
        }
    }

    override fun setDay(day: Date) {
        findViewById<Toolbar>(ViewIds.meetingsIntervalSelectionToolbar).apply {
            // The date pattern comes from string resources and is formatted in the device's
            // default locale.
            title = SimpleDateFormat(resources.getString(StringRes.dateformat_weekday_day_month), Locale.getDefault()).format(day)
        }
    }

    override fun setInterval(items: List<Date>) {
        // Shows items without a preselected range, used when the model lacks a start or an end.
        findViewById<IntervalPicker>(ViewIds.meetingsIntervalSelectionPicker).setItems(items)
    }

    override fun setSaveButtonEnabled(enabled: Boolean) {
        findViewById<Button>(ViewIds.meetingsIntervalSelectionSaveButton).apply { isEnabled = enabled }
    }
}
