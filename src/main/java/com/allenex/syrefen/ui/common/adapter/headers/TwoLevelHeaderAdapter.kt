/*
 * Answers a two-level header decoration with one id per level for each adapter position. Unlike
 * SectionAdapter, both maps are keyed by exact position, so every position meant to carry a header
 * or sub-header needs its own entry. The decoration's create and bind calls go to the b overloads
 * for headers and the a overloads for sub-headers, told apart by their parameter types.
 */
package com.allenex.syrefen.ui.common.adapter.headers

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.allenex.syrefen.ui.common.adapter.ItemAdapter
import com.allenex.syrefen.ui.common.adapter.SectionAdapter
import sticky.headers.recycler.view.decoration.DoubleHeaderAdapter
import sticky.headers.recycler.view.decoration.HeaderAdapter
import ui.holder.ViewHolder

/**
 * Headers and sub-headers by list position, for a two-level header decoration. Subclasses create
 * and bind the views under the shrunk names the code uses: b = header, a = sub-header.
 */
abstract class TwoLevelHeaderAdapter<H : SectionAdapter.Header, HV : View, S : ItemAdapter.Item, SV : View> : DoubleHeaderAdapter {

    private var headers: Map<Int, H> = emptyMap()
    private var subHeaders: Map<Int, S> = emptyMap()

    /**
     * Both maps are replaced in the one call, so the two levels are always set as a pair.
     */
    fun setHeaders(headers: Map<Int, H>, subHeaders: Map<Int, S>) {
        this.headers = headers
        this.subHeaders = subHeaders
    }

    fun getHeader(position: Int): H? = headers[position]

    fun getSubHeader(position: Int): S? = subHeaders[position]

    /** Creates a header holder. */
    abstract fun b(parent: ViewGroup): ViewHolder<HV>

    /** Binds a header holder. */
    abstract fun b(holder: ViewHolder<HV>, position: Int)

    /** Creates a sub-header holder. */
    abstract fun a(parent: ViewGroup): ViewHolder<SV>

    /** Binds a sub-header holder. */
    abstract fun a(holder: ViewHolder<SV>, position: Int)

    /**
     * A header's id comes from headerId and a sub-header's from its item id; a position missing
     * from a map gets NO_HEADER_ID for that level.
     */
    override fun getHeaderId(position: Int): Long = getHeader(position)?.headerId() ?: HeaderAdapter.NO_HEADER_ID

    override fun getSubHeaderId(position: Int): Long = getSubHeader(position)?.getItemId() ?: HeaderAdapter.NO_HEADER_ID

    override fun onCreateHeaderHolder(parent: ViewGroup): RecyclerView.ViewHolder = b(parent)

    override fun onCreateSubHeaderHolder(parent: ViewGroup): RecyclerView.ViewHolder = a(parent)

    /**
     * The casts hold since the matching create calls supply these holders.
     */
    @Suppress("UNCHECKED_CAST")
    override fun onBindHeaderHolder(holder: RecyclerView.ViewHolder, position: Int) = b(holder as ViewHolder<HV>, position)

    @Suppress("UNCHECKED_CAST")
    override fun onBindSubHeaderHolder(holder: RecyclerView.ViewHolder, position: Int) = a(holder as ViewHolder<SV>, position)
}
