package com.allenex.syrefen.ui.common.adapter

import android.content.Context
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * A [LinearLayoutManager] whose default item layout params match the parent's width and wrap the content's height.
 */
fun linearLayoutManager(context: Context, orientation: Int = LinearLayoutManager.VERTICAL, reverseLayout: Boolean = false): LinearLayoutManager = object : LinearLayoutManager(context, orientation, reverseLayout) {
    // Children without their own layout params fill the parent's width and wrap their height,
    // whatever the orientation.
    override fun generateDefaultLayoutParams() = RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT)
}

/** The list's layout manager: vertical, items as wide as the list. */
fun Context.createLayoutManager(): LinearLayoutManager = linearLayoutManager(this)

/** The same, for callers that pass the context first. */
@JvmName("createLayoutManagerOf")
fun createLayoutManager(context: Context): LinearLayoutManager = linearLayoutManager(context)

/** A horizontal list's layout manager. */
fun horizontalLayoutManager(context: Context): LinearLayoutManager = linearLayoutManager(context, LinearLayoutManager.HORIZONTAL)
