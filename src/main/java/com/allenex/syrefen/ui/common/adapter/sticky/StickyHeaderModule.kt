/*
 * Feeds the sticky header decoration from a map of position ranges to header items, set whole by
 * setPositions. getItem, findSection and getHeaderId all scan that map and take the first range
 * holding the position, so they agree on which section a position belongs to; subclasses build and
 * fill the header views.
 */
package com.allenex.syrefen.ui.common.adapter.sticky

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.allenex.syrefen.ui.common.adapter.sections.SectionHeaders
import sticky.headers.recycler.view.decoration.HeaderAdapter
import ui.holder.ViewHolder

/**
 * Sticky section headers of a list: each header item stands over a range of adapter positions.
 * Subclasses create and bind the header views.
 */
abstract class StickyHeaderModule<I : StickyHeaderItem, V : View> : SectionHeaders, HeaderAdapter {

    private var positions: Map<IntRange, I> = emptyMap()

    fun setPositions(positions: Map<IntRange, I>) {
        this.positions = positions
    }

    abstract fun createViewHolder(parent: ViewGroup): ViewHolder<V>

    abstract fun bindViewHolder(viewHolder: ViewHolder<V>, position: Int)

    /** The header item over [position], or null. */
    fun getItem(position: Int): I? = positions.entries.firstOrNull { position in it.key }?.value

    override fun findSection(position: Int): IntRange? = positions.keys.firstOrNull { position in it }

    /**
     * Positions outside every range get NO_HEADER_ID; positions in ranges whose items share a
     * header id get the same id.
     */
    override fun getHeaderId(position: Int): Long = getItem(position)?.getHeaderId() ?: HeaderAdapter.NO_HEADER_ID

    override fun onCreateHeaderViewHolder(parent: ViewGroup): RecyclerView.ViewHolder = createViewHolder(parent)

    /**
     * The cast holds because holders come from createViewHolder.
     */
    @Suppress("UNCHECKED_CAST")
    override fun onBindHeaderViewHolder(holder: RecyclerView.ViewHolder, position: Int) =
        bindViewHolder(holder as ViewHolder<V>, position)
}
