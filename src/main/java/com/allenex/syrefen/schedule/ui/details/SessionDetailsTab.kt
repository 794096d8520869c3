/*
 * Base for the details pager's pages: a subclass fixes its Type and builds its content in
 * createView, which createContentView forwards to for the pager.
 */
package com.allenex.syrefen.schedule.ui.details

import android.content.Context
import android.view.View
import com.syrefen.pager.PagerTab

/**
 * A page of the session details pager (info, questions or polls), known by its type.
 */
abstract class SessionDetailsTab(val type: Type) : PagerTab {

    enum class Type {
        INFO, QUESTIONS, POLLS
    }

    abstract fun createView(context: Context): View

    /**
     * Open so that a tab can replace the pager's default badge.
     */
    open fun createBadge(context: Context): PagerTab.BadgeSource =
        PagerTab.TabDefaults.defaultBadge(this, context)

    override fun createContentView(context: Context): View = createView(context)
}
