/*
 * Builds a plain TextView for a section header, its look taken from a style resource.
 */
package com.allenex.syrefen.ui.common.adapter.headers

import android.view.ContextThemeWrapper
import android.view.ViewGroup
import android.widget.TextView
import androidx.annotation.StyleRes

/**
 * A list's section header: a text view in the given header theme.
 */
fun createHeaderView(parent: ViewGroup, @StyleRes theme: Int): TextView =
    TextView(ContextThemeWrapper(parent.context, theme)).apply {
        // Wrapping the parent's context in the theme lets the TextView read its default attributes
        // from that style; the view spans the full width and is as tall as its text.
        layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    }
