package com.allenex.syrefen.ui.attributes.recycler

import androidx.recyclerview.widget.RecyclerView

/** Scrolls the list back to its first item. */
fun RecyclerView.scrollToStart() = scrollToPosition(0)
