/*
 * Supplies header ids and views to StickyHeaderDecoration, which creates and binds one holder per
 * distinct id. Equal ids must sit on consecutive positions to form one group, and NO_HEADER_ID
 * equals RecyclerView.NO_ID.
 */
package sticky.headers.recycler.view.decoration

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

/**
 * Headers of a list drawn by a header decoration: positions with the same header id share one
 * header, [NO_HEADER_ID] means the position has none.
 */
interface HeaderAdapter {

    fun getHeaderId(position: Int): Long

    fun onCreateHeaderViewHolder(parent: ViewGroup): RecyclerView.ViewHolder

    fun onBindHeaderViewHolder(holder: RecyclerView.ViewHolder, position: Int)

    companion object {
        const val NO_HEADER_ID = RecyclerView.NO_ID
    }
}
