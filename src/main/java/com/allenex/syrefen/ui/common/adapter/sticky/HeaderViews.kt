package com.allenex.syrefen.ui.common.adapter.sticky

import android.view.ViewGroup
import android.widget.TextView
import androidx.annotation.StyleRes

/**
 * A section header: a text view in the given header theme.
 */
fun createHeaderView(parent: ViewGroup, @StyleRes theme: Int): TextView =
    com.allenex.syrefen.ui.common.adapter.headers.createHeaderView(parent, theme)

/**
 * A sticky section header: the same text view, for headers that stick to the list's top.
 */
fun createStickyHeaderView(parent: ViewGroup, @StyleRes theme: Int): TextView = createHeaderView(parent, theme)
