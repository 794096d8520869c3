package com.allenex.syrefen.attendees.ui.details

import android.content.Context
import android.util.AttributeSet
import android.view.ContextThemeWrapper
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.syrefen.pager.PagerTab
import com.syrefen.pager.PagerTabLayout
import com.syrefen.pager.ViewShifter
import com.syrefen.pager.setTabs
import com.google.android.material.tabs.TabLayout
import com.allenex.syrefen.attendees.AttendeeIds
import com.allenex.syrefen.attendees.AttendeeLayouts
import com.allenex.syrefen.attendees.AttrIds
import com.allenex.syrefen.attendees.DrawableIds
import com.allenex.syrefen.attendees.NameJoiner
import com.allenex.syrefen.db.sqldelight.AttendeeHeader
import com.allenex.syrefen.db.sqldelight.AttendeeRole
import com.allenex.syrefen.theme.getThemeId
import com.allenex.syrefen.ui.animation.view.showWhenLaidOut
import com.allenex.syrefen.ui.animation.view.startWhenLaidOut
import com.allenex.syrefen.ui.common.widget.ImageView
import com.allenex.syrefen.ui.common.widget.SimpleOnTabSelectedListener
import com.allenex.syrefen.ui.common.widget.setImageUrl

/**
 * Contract grouping for the attendee details header; only the view type is declared here.
 */
internal interface AttendeeDetailsHeader {

    /**
     * Attendee details header view.
     */
    class View @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
    ) : ConstraintLayout(
        ContextThemeWrapper(
            context,
            getThemeId(context, AttrIds.attendeeDetailsHeaderTheme)
        ), attrs, defStyleAttr
    ), PagerTabLayout {

        /**
         * An optional event listener, which is called on a photo click, with the attendee's name and
         * the original image URL.
         */
        var photoClickListener: ((name: String, imageUrl: String) -> Unit)? = null

        init {
            // Full width and content height are set even before the view is added to a parent, so
            // inflating into it has params to work with.
            layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            inflate(this.context, AttendeeLayouts.attendee_header_view, this)
        }

        /**
         * Shows tabs.
         */
        fun showTabs() {
            findViewById<TabLayout>(AttendeeIds.attendeeHeaderTabLayout).visibility = android.view.View.VISIBLE
        }

        /**
         * Sets the pager tabs.
         *
         * @param tabs        Tabs to be displayed, may be empty.
         * @param selectedTab The index of currently selected tab.
         */
        override fun setTabs(tabs: List<PagerTab>, selectedTab: Int) {
            findViewById<TabLayout>(AttendeeIds.attendeeHeaderTabLayout).run {
                this.setTabs(tabs, selectedTab)
            }
        }

        /**
         * Hides tabs.
         */
        fun hideTabs() {
            findViewById<TabLayout>(AttendeeIds.attendeeHeaderTabLayout).visibility = android.view.View.GONE
        }

        /**
         * Renders the attendee header data.
         * @param data The data to be displayed.
         */
        fun setData(data: AttendeeHeader) {
            // The joined name is captured here so the photo click reports the same text that is
            // shown.
            val name = NameJoiner.join(data.firstName, data.lastName)

            setImage(data.image)
            setName(name)
            findViewById<TextView>(AttendeeIds.attendeeHeaderName).setCompoundDrawablesWithIntrinsicBounds(
                when (data.role) {
                    AttendeeRole.SPEAKER -> DrawableIds.icon_speaker_16
                    // Zero as a drawable id leaves the name with no start icon for ordinary
                    // attendees.
                    AttendeeRole.ATTENDEE -> 0
                }, 0, 0, 0
            )
            findViewById<android.view.View>(AttendeeIds.attendeeHeaderAuthIndicator).visibility =
                if (data.isAuthorized) android.view.View.VISIBLE else android.view.View.INVISIBLE

            // The avatar gets a click handler only for a non-empty original image; an earlier
            // handler is not removed when a later call has none.
            data.originalImage?.takeIf { it.isNotEmpty() }?.let { originalImage ->
                findViewById<ImageView>(AttendeeIds.attendeeHeaderAvatar).setOnClickListener {
                    photoClickListener?.invoke(name, originalImage)
                }
            }
        }

        /**
         * Renders the attendee image.
         * @param url The image URL.
         */
        fun setImage(url: String?) {
            findViewById<ImageView>(AttendeeIds.attendeeHeaderAvatar).setImageUrl(
                url = url,
                placeholder = DrawableIds.attendee_square_100,
                noFade = false,
                successCallback = {
                    it.showWhenLaidOut {
                        // The placeholder animation starts only after the loaded image is laid out
                        // and shown, so both run in order.
                        findViewById<FrameLayout>(AttendeeIds.attendeeHeaderAvatarPlaceholder).startWhenLaidOut()
                    }
                })
        }

        /**
         * Renders the attendee name.
         * @param name The name to be displayed.
         */
        fun setName(name: String?) {
            findViewById<TextView>(AttendeeIds.attendeeHeaderName).text = name
        }

        /**
         * Applies the given [PagerTabLayout.ScrollBehaviour] using the default implementation.
         * @param behaviour Scroll behaviour to be applied.
         */
        override fun setScrollBehaviour(behaviour: PagerTabLayout.ScrollBehaviour) {
            super.setScrollBehaviour(behaviour)
        }

        fun setTabSelectionListener(listener: SimpleOnTabSelectedListener) {
            // Existing tab listeners are cleared first, so calling this again replaces the
            // listener instead of adding another.
            findViewById<TabLayout>(AttendeeIds.attendeeHeaderTabLayout).clearOnTabSelectedListeners()
            findViewById<TabLayout>(AttendeeIds.attendeeHeaderTabLayout).addOnTabSelectedListener(listener)
        }

        /**
         * Accepts the [ViewShifter].
         * @param viewShifter The view shifter.
         */
        override fun setViewShifter(viewShifter: ViewShifter) = with(viewShifter) {
            // Animate tabs visibility depending on the number of tabs
            addPendingAction {
                this@View.findViewById<TabLayout>(AttendeeIds.attendeeHeaderTabLayout).run {
                    // Tabs are animated in only when there are at least two; with zero or one the
                    // tab layout is simply made opaque.
                    if (tabCount > 1) {
                        this@View.findViewById<TabLayout>(AttendeeIds.attendeeHeaderTabLayout).showWhenLaidOut()
                    } else {
                        alpha = 1f
                    }
                }
            }

            // Select the adapter's page when a tab is selected
            this@View.findViewById<TabLayout>(AttendeeIds.attendeeHeaderTabLayout).addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
                override fun onTabSelected(tab: TabLayout.Tab) {
                    // Tab selection drives the adapter's page; nothing happens while the shifter
                    // has no adapter.
                    adapter?.selectPage(tab.position)
                }

                override fun onTabUnselected(tab: TabLayout.Tab) = Unit

                override fun onTabReselected(tab: TabLayout.Tab) = Unit
            })
        }
    }
}
