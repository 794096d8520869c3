/*
 * Uses an ItemAdapter's position map as the header source for the header decoration: each entry's
 * item id is its header id, and subclasses build and fill the header views.
 */
package com.allenex.syrefen.ui.common.adapter.indexed

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.allenex.syrefen.ui.common.adapter.ItemAdapter
import sticky.headers.recycler.view.decoration.HeaderAdapter
import ui.holder.ViewHolder

/**
 * Headers kept by list position (one per position that has one), for the header decorations:
 * subclasses create and bind the header views.
 */
abstract class IndexedAdapter<I : ItemAdapter.Item, V : View> : ItemAdapter<I>(), HeaderAdapter {

    abstract fun createViewHolder(parent: ViewGroup): ViewHolder<V>

    abstract fun bindViewHolder(holder: ViewHolder<V>, position: Int)

    /**
     * A position with no entry answers NO_HEADER_ID; positions whose items share an id get the
     * same header id.
     */
    override fun getHeaderId(position: Int): Long = getItem(position)?.getItemId() ?: HeaderAdapter.NO_HEADER_ID

    override fun onCreateHeaderViewHolder(parent: ViewGroup): RecyclerView.ViewHolder = createViewHolder(parent)

    /**
     * The cast holds because the holder comes from createViewHolder.
     */
    @Suppress("UNCHECKED_CAST")
    override fun onBindHeaderViewHolder(holder: RecyclerView.ViewHolder, position: Int) =
        bindViewHolder(holder as ViewHolder<V>, position)
}
