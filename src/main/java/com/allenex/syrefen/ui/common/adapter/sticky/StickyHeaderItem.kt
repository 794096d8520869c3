/*
 * NO_ID unless getItemId is overridden; getHeaderId follows getItemId, so overriding that one sets
 * both.
 */
package com.allenex.syrefen.ui.common.adapter.sticky

import androidx.recyclerview.widget.RecyclerView

/**
 * The header of a list section; equal header ids mean the same header.
 */
interface StickyHeaderItem {

    fun getItemId(): Long = RecyclerView.NO_ID

    fun getHeaderId(): Long = getItemId()
}
