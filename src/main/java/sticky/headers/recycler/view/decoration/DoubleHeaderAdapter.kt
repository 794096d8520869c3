/*
 * Each header level has its own id, create and bind calls. DoubleHeaderDecoration builds one
 * holder per distinct id, binds it with the first position asking for that id, and compares ids
 * only between neighbouring positions. A sub-header id repeated under a new header still starts a
 * new sub-group.
 */
package sticky.headers.recycler.view.decoration

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

/**
 * Two header levels for a [DoubleHeaderDecoration]: a header and, under it, a sub-header.
 * Ids are [HeaderAdapter.NO_HEADER_ID] where a position has none.
 */
interface DoubleHeaderAdapter {

    fun getHeaderId(position: Int): Long

    fun getSubHeaderId(position: Int): Long

    fun onCreateHeaderHolder(parent: ViewGroup): RecyclerView.ViewHolder

    fun onCreateSubHeaderHolder(parent: ViewGroup): RecyclerView.ViewHolder

    fun onBindHeaderHolder(holder: RecyclerView.ViewHolder, position: Int)

    fun onBindSubHeaderHolder(holder: RecyclerView.ViewHolder, position: Int)
}
