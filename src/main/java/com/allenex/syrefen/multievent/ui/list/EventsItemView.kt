/*
 * Card view that renders one EventsItem row; the init block inflates the layout and sets the
 * rounded background, the selectable foreground and the elevation before setEvent is ever called.
 * setEvent colours the title and status by the event's theme and shows time, place and status only
 * when they are non-empty. It draws the background from a thumbnail loaded by Picasso, or else
 * from a tint of the event colour. Each call resets what an earlier event left, so one view can be
 * bound to many events.
 */
package com.allenex.syrefen.multievent.ui.list

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.appcompat.content.res.AppCompatResources
import androidx.core.graphics.drawable.DrawableCompat
import androidx.core.text.PrecomputedTextCompat
import androidx.core.view.ViewCompat
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.core.widget.TextViewCompat
import com.allenex.syrefen.multievent.Dimens
import com.allenex.syrefen.multievent.Drawables
import com.allenex.syrefen.multievent.LayoutIds
import com.allenex.syrefen.ui.attributes.getColor
import com.allenex.syrefen.ui.attributes.getImagePlaceholderColor
import com.allenex.syrefen.ui.common.widget.setImageUrl
import com.squareup.picasso.Picasso
import com.squareup.picasso.drawableFactory
import kotlinx.android.synthetic.main.events_item_view.view.*

class EventsItemView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    // Mutated so that tinting this copy leaves other users of the same placeholder drawable
    // unchanged; setEvent retints it for each event before it is shown.
    private val tintedBackground: Drawable = DrawableCompat.wrap(
            (AppCompatResources.getDrawable(context, Drawables.event_item_background_placeholder)
                    ?: throw IllegalArgumentException("Unable to find drawable resource")).mutate())

    init {
        layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)

        inflate(context, LayoutIds.events_item_view, this)

        background = AppCompatResources.getDrawable(context, Drawables.background_rounded_6)
                ?: throw IllegalArgumentException("Unable to find drawable resource")
        foreground = AppCompatResources.getDrawable(context, Drawables.background_rounded_6_selectable)
                ?: throw IllegalArgumentException("Unable to find drawable resource")

        ViewCompat.setElevation(this, resources.getDimensionPixelSize(Dimens.content_elevation).toFloat())
    }

    fun setEvent(event: EventsItem) {
        val theme = event.theme

        val textColor = theme.getColor(context)

        eventsItemTitleView.setTextColor(textColor)
        eventsItemTitleView.text = event.title
        eventsItemCheckView.isVisible = event.hidden

        // Text is cleared as well as hidden, so rebinding leaves no date range from an earlier
        // event.
        if (event.dateRange.isNullOrEmpty()) {
            eventsItemTimeView.isGone = true
            eventsItemTimeView.text = null

        } else {
            eventsItemTimeView.isVisible = true
            eventsItemTimeView.text = event.dateRange
        }

        if (event.location.isNullOrEmpty()) {
            eventsItemPlaceView.isGone = true
            eventsItemPlaceView.text = null

        } else {
            eventsItemPlaceView.isVisible = true
            eventsItemPlaceView.text = event.location
        }

        eventsItemStatusView.setTextColor(textColor)

        if (event.status.isNullOrEmpty()) {
            eventsItemStatusView.isGone = true
            eventsItemStatusView.setTextFuture(null)

        } else {
            eventsItemStatusView.isVisible = true
            // Status text is laid out off the UI thread with the view's own text metrics; the null
            // executor leaves the choice of executor to the library.
            eventsItemStatusView.setTextFuture(
                    PrecomputedTextCompat.getTextFuture(
                            event.status,
                            TextViewCompat.getTextMetricsParams(eventsItemStatusView),
                            null))
        }

        val picasso = Picasso.get()

        eventsItemIconView.setImageUrl(event.icon, Drawables.background_rounded_14)

        // The earlier load into the background view is cancelled and its image dropped first, so a
        // slow result for a previous event cannot appear here; with neither a thumbnail nor a
        // colour, the background stays empty.
        picasso.cancelRequest(eventsItemBackgroundView)
        eventsItemBackgroundView.setImageDrawable(null)
        eventsItemBackgroundView.requestLayout()

        if (event.thumbnail != null) {
            // The placeholder also serves as the error image, so while loading or after a failed
            // load the row shows a block in the theme's placeholder colour.
            DrawableCompat.setTint(tintedBackground, theme.getImagePlaceholderColor(context))

            // Loads the thumbnail into the background view
            picasso
                    .load(event.thumbnail)
                    .apply {
                        centerCrop(49)
                        fit()
                        placeholder(tintedBackground)
                        error(tintedBackground)
                        drawableFactory(eventsItemBackgroundView as com.squareup.picasso.DrawableFactory)
                        into(eventsItemBackgroundView)
                    }

        } else if (event.color != null) {
            // With no thumbnail, the same drawable is tinted with the event's colour and shown
            // directly instead.
            DrawableCompat.setTint(tintedBackground, event.color.value)
            eventsItemBackgroundView.setImageDrawable(tintedBackground)
        }
    }
}
