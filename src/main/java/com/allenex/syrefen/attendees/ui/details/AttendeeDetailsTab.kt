/*
 * Base class for the pages of the attendee details pager. Subclasses build the title and the
 * content view, which the PagerTab methods forward to, and may replace the default badge; type
 * tells the pages apart, for example to select one first.
 */
package com.allenex.syrefen.attendees.ui.details

import android.content.Context
import android.view.View
import com.syrefen.pager.PagerTab

/**
 * A page of the attendee details pager (info, chat or meetings), known by its type.
 */
abstract class AttendeeDetailsTab(val type: Type) : PagerTab {

    enum class Type {
        INFO, CHAT, MEETING
    }

    abstract fun createTabTitle(context: Context): PagerTab.TitleSource

    abstract fun createContent(context: Context): View

    /**
     * Unless overridden, the badge is whatever PagerTab.TabDefaults gives for this tab.
     */
    open fun createTabBadge(context: Context): PagerTab.BadgeSource =
        PagerTab.TabDefaults.defaultBadge(this, context)

    override fun createTitleSource(context: Context): PagerTab.TitleSource = createTabTitle(context)

    override fun createContentView(context: Context): View = createContent(context)
}
