/*
 * Connects a SectionAdapter's position ranges to the header decoration library's HeaderAdapter:
 * the decoration asks for an id per position, and subclasses create and bind the header views it
 * then shows for those ids.
 */
package com.allenex.syrefen.ui.common.adapter.headers

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.allenex.syrefen.ui.common.adapter.SectionAdapter
import sticky.headers.recycler.view.decoration.HeaderAdapter
import ui.holder.ViewHolder

/**
 * Headers over ranges of list positions, for the header decorations: subclasses create and bind
 * the header views.
 */
abstract class StickyHeaderAdapter<H : SectionAdapter.Header, V : View> : SectionAdapter<H>(), HeaderPositions, HeaderAdapter {

    abstract fun createHolder(parent: ViewGroup): ViewHolder<V>

    abstract fun bindHolder(holder: ViewHolder<V>, position: Int)

    /**
     * A position outside every range gets NO_HEADER_ID; positions whose headers share a headerId
     * get the same id.
     */
    override fun getHeaderId(position: Int): Long = getItem(position)?.headerId() ?: HeaderAdapter.NO_HEADER_ID

    override fun onCreateHeaderViewHolder(parent: ViewGroup): RecyclerView.ViewHolder = createHolder(parent)

    /**
     * The cast holds because every header holder comes from createHolder above.
     */
    @Suppress("UNCHECKED_CAST")
    override fun onBindHeaderViewHolder(holder: RecyclerView.ViewHolder, position: Int) =
        bindHolder(holder as ViewHolder<V>, position)
}
