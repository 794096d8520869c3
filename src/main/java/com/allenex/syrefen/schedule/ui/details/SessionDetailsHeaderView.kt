/*
 * Shows a session's header (an optional image, a title and a tab strip) and serves as the pager's
 * tab layout through PagerTabLayout. bindSession feeds the image and title; the image is loaded by
 * Picasso at the view's measured width, deferred until the first pre-draw if the view has no width
 * yet. The tab strip is cached in init, though most methods look it up again by id, and its
 * visibility, selection listener and tab list are driven by callers.
 */
package com.allenex.syrefen.schedule.ui.details

import android.content.Context
import android.util.AttributeSet
import android.view.ContextThemeWrapper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.OneShotPreDrawListener
import com.syrefen.pager.PagerTab
import com.syrefen.pager.PagerTabLayout
import com.syrefen.pager.ViewShifter
import com.syrefen.pager.setTabs
import com.google.android.material.tabs.TabLayout
import com.allenex.syrefen.db.sqldelight.SessionDetailsHeader
import com.allenex.syrefen.schedule.Id
import com.allenex.syrefen.schedule.LayoutIds
import com.allenex.syrefen.schedule.Styles
import com.allenex.syrefen.ui.common.widget.ImageView
import com.allenex.syrefen.ui.common.widget.SimpleOnTabSelectedListener
import com.allenex.syrefen.ui.attributes.animation.fadeIn
import com.squareup.picasso.Picasso
import com.squareup.picasso.drawableFactory

/**
 * The context is wrapped in the header theme before reaching ConstraintLayout, so the children
 * inflated in init take their styling from that theme.
 */
class SessionDetailsHeaderView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(
    ContextThemeWrapper(context, Styles.Syrefen_Theme_Session_Header),
    attrs,
    defStyleAttr
),
    PagerTabLayout {

    private val tabLayout: TabLayout

    /**
     * Holds the last URL passed to setImage; setImage compares against it to skip repeat loads,
     * and loadImage reads it when it runs.
     */
    private var imageUrl: String? = null

    init {
        // Defaults to full width with wrapped height; a parent may replace these params when it
        // adds the view.
        layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams
                .WRAP_CONTENT
        )
        // Inflating with this as root attaches the layout's children here, so the findViewById
        // call below can find the tab strip.
        View.inflate(getContext(), LayoutIds.session_header_view, this)

        tabLayout = findViewById(Id.sessionHeaderTabLayout)
    }

    private fun setImage(image: String?) {
        // Equal values, including two nulls, return early, so rebinding the same session neither
        // restarts a load nor flips visibility.
        if (image == imageUrl) {
            return
        }

        imageUrl = image
        // The URL is stored before hiding, so a later non-empty URL still differs from it and gets
        // loaded.
        if (image.isNullOrEmpty()) {
            findViewById<ImageView>(Id.sessionHeaderImageView).visibility = View.GONE
            return
        }

        val imageView = findViewById<ImageView>(Id.sessionHeaderImageView)
        imageView.visibility = View.VISIBLE

        val width = imageView.width
        if (width > 0) {
            loadImage()
            return
        }

        // The image is resized to the view's width, so wait until it is measured
        OneShotPreDrawListener.add(imageView) { loadImage() }
    }

    /**
     * Reads imageUrl at run time, so if setImage runs twice before the first draw, each pending
     * listener loads the latest URL.
     */
    private fun loadImage() {
        val params = Picasso.get().load(imageUrl)

        val width = findViewById<ImageView>(Id.sessionHeaderImageView).width
        // Height 0 keeps the aspect ratio: a 1080-pixel-wide view with a 1600x900 source gets
        // about 1080x608.
        params.resize(width, 0)

        params.drawableFactory(findViewById<ImageView>(Id.sessionHeaderImageView))
        params.into(findViewById<ImageView>(Id.sessionHeaderImageView))
    }

    fun showTabs() {
        findViewById<TabLayout>(Id.sessionHeaderTabLayout).visibility = View.VISIBLE
    }

    fun hideTabs() {
        findViewById<TabLayout>(Id.sessionHeaderTabLayout).visibility = View.GONE
    }

    fun getTabLayout(): TabLayout {
        return tabLayout
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()

        // Asks the tab strip to be measured and laid out again once the header is in a window.
        tabLayout.requestLayout()
    }

    fun setTabSelectionListener(onTabSelectedListener: SimpleOnTabSelectedListener) {
        // Clearing first leaves exactly one listener, so repeated calls don't stack handlers.
        findViewById<TabLayout>(Id.sessionHeaderTabLayout).clearOnTabSelectedListeners()
        findViewById<TabLayout>(Id.sessionHeaderTabLayout).addOnTabSelectedListener(onTabSelectedListener)
    }

    fun setTitle(title: String) {
        findViewById<TextView>(Id.sessionHeaderTitleView).text = title
    }

    override fun setViewShifter(viewShifter: ViewShifter) {
        // The work is queued on the shifter, not run now; with more than one tab the strip runs
        // fadeIn, otherwise its alpha is set straight to 1.
        viewShifter.addPendingAction {
            val tabs = findViewById<TabLayout>(Id.sessionHeaderTabLayout)
            if (tabs.tabCount > 1) {
                findViewById<TabLayout>(Id.sessionHeaderTabLayout).fadeIn()
            } else {
                findViewById<TabLayout>(Id.sessionHeaderTabLayout).alpha = 1f
            }
        }
    }

    fun bindSession(session: SessionDetailsHeader) {
        setImage(session.image)
        findViewById<TextView>(Id.sessionHeaderTitleView).text = session.title
    }

    override fun setTabs(tabs: List<PagerTab>, currentIndex: Int) {
        tabLayout.setTabs(tabs, currentIndex)
    }
}
