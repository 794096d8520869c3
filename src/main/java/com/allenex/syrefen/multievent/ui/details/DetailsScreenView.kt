/*
 * Renders one event's details as a view that the details presenter drives through the DetailsView
 * methods. setPresenter must be called before the view enters the window, because attaching calls
 * presenter.attachView and detaching calls presenter.detachView. Every setter looks up its child
 * by id on each call instead of caching it, so all of them work at any time after init inflates
 * the layout. Back presses and button taps go back to the presenter, which decides what happens
 * next.
 */
package com.allenex.syrefen.multievent.ui.details

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.util.AttributeSet
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import com.allenex.syrefen.Color
import com.allenex.syrefen.Theme
import com.allenex.syrefen.multievent.LayoutIds
import com.allenex.syrefen.multievent.R
import com.allenex.syrefen.multievent.data.Event
import com.allenex.syrefen.multievent.ui.common.DateRangeFormatter
import com.allenex.syrefen.ui.back.BackHandler
import com.allenex.syrefen.ui.common.widget.setImageUrl
import java.util.Date

/**
 * The event details screen: cover, header, dates, place, description and the action buttons. The
 * presenter is attached while the view is in the window.
 */
class DetailsScreenView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs), DetailsView, BackHandler {

    /**
     * This is lateinit, so reading it before setPresenter throws; attaching the view to a window
     * first would crash in onAttachedToWindow.
     */
    private lateinit var presenter: DetailsPresenter
    private val dates = DateRangeFormatter(context)

    init {
        inflate(context, LayoutIds.event_view, this)
    }

    fun setPresenter(presenter: DetailsPresenter) {
        this.presenter = presenter
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        presenter.attachView(this)
    }

    override fun onDetachedFromWindow() {
        // The presenter is detached before super runs, so it stops pushing to this view before the
        // view leaves the window.
        presenter.detachView()
        super.onDetachedFromWindow()
    }

    override fun onBackPressed(): Boolean = presenter.onBackPressed()

    override fun setTheme(theme: Theme) {
        // A dark theme gives white text on black, and any other theme gives black text on white.
        // Only the dates, location and description are recoloured; the header is left alone.
        val text = if (theme == Theme.DARK) android.graphics.Color.WHITE else android.graphics.Color.BLACK
        setBackgroundColor(if (theme == Theme.DARK) android.graphics.Color.BLACK else android.graphics.Color.WHITE)
        listOf(R.id.eventDates, R.id.eventLocation, R.id.eventDescription).forEach {
            findViewById<TextView>(it).setTextColor(text)
        }
    }

    override fun setAccentColor(color: Color) {
        // Fills the cover with a solid accent colour. setCoverImage targets the same ImageView, so
        // whichever of the two runs last decides what the cover shows.
        findViewById<ImageView>(R.id.eventCover).setImageDrawable(ColorDrawable(color.value))
    }

    override fun showEvent(event: Event) {
        findViewById<EventHeaderView>(R.id.eventHeader).setEvent(event)
    }

    override fun setCoverImage(url: String) {
        findViewById<ImageView>(R.id.eventCover).setImageUrl(url)
    }

    override fun setTitle(title: String?) {
        // The title only sets the header's content description, which accessibility services read;
        // no visible text changes, and null clears it.
        findViewById<EventHeaderView>(R.id.eventHeader).contentDescription = title
    }

    override fun setDates(startDate: Date, endDate: Date) {
        findViewById<TextView>(R.id.eventDates).apply {
            text = dates.formatRange(startDate, endDate)
            visibility = View.VISIBLE
        }
    }

    override fun hideDates() {
        findViewById<TextView>(R.id.eventDates).visibility = View.GONE
    }

    override fun setLocation(location: String) {
        findViewById<TextView>(R.id.eventLocation).apply {
            text = location
            visibility = View.VISIBLE
        }
    }

    override fun hideLocation() {
        findViewById<TextView>(R.id.eventLocation).visibility = View.GONE
    }

    override fun setDescription(description: CharSequence?) {
        // Unlike dates and location, the description has no hide method; a null text just leaves
        // the view empty.
        findViewById<TextView>(R.id.eventDescription).text = description
    }

    override fun clearButtons() {
        findViewById<LinearLayout>(R.id.eventButtons).removeAllViews()
    }

    /**
     * A subscribe (positive) button first asks the presenter to proceed, so the event's
     * notifications are kept, then reports the click.
     */
    override fun showButtons(buttons: List<DetailsButton>) {
        // Buttons are appended to whatever the container already holds, so earlier buttons stay
        // unless clearButtons runs first.
        val container = findViewById<LinearLayout>(R.id.eventButtons)
        buttons.forEach { button ->
            container.addView(Button(context).apply {
                text = button.title
                setBackgroundResource(button.backgroundRes)
                setOnClickListener {
                    // For a positive button, onProceed runs before onButtonClick on the same tap;
                    // every other button triggers only onButtonClick.
                    if (button is DetailsButton.PositiveButton) presenter.onProceed()
                    presenter.onButtonClick(button)
                }
            })
        }
        container.visibility = View.VISIBLE
    }

    override fun hideButtons() {
        findViewById<LinearLayout>(R.id.eventButtons).visibility = View.GONE
    }

    override fun showSection() {
        findViewById<View>(R.id.eventSection).visibility = View.VISIBLE
    }

    override fun showProgress() {
        findViewById<ProgressBar>(R.id.eventProgress).visibility = View.VISIBLE
    }

    override fun hideProgress() {
        findViewById<ProgressBar>(R.id.eventProgress).visibility = View.GONE
    }

    override fun showErrorMessage(messageId: Int) {
        Toast.makeText(context, messageId, Toast.LENGTH_SHORT).show()
    }

    override fun closeScreen() {
        // Closing goes through the presenter's back handling, the same path the system back key
        // takes via onBackPressed.
        presenter.onBackPressed()
    }
}
