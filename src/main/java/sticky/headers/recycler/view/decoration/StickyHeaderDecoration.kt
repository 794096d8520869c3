/*
 * Headers are views held in a cache by id, measured and laid out by hand, and drawn onto the
 * canvas without being added to the list. getItemOffsets makes room above the first item of each
 * group. onDrawOver draws each group's header once, letting the header at layout position 0 stick.
 * getHeaderTop places each header and reports it through onHeaderDrawn. The sticky flag turns
 * pinning off entirely.
 */
package sticky.headers.recycler.view.decoration

import android.graphics.Canvas
import android.graphics.Rect
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import sticky.headers.recycler.view.decoration.HeaderAdapter.Companion.NO_HEADER_ID

/**
 * Draws the header of each group of list items above the group's first item; the header of the
 * topmost group sticks to the top of the list until the next header pushes it away.
 * With [renderInline] the headers are drawn over the items and take no room of their own.
 */
open class StickyHeaderDecoration @JvmOverloads constructor(
    private val adapter: HeaderAdapter,
    private val renderInline: Boolean = false,
    private val sticky: Boolean = true
) : RecyclerView.ItemDecoration() {

    /**
     * One holder per header id, bound with the first position asking for it. A changed header
     * under an unchanged id needs clearHeaderCache.
     */
    private val headerCache = HashMap<Long, RecyclerView.ViewHolder>()

    fun clearHeaderCache() = headerCache.clear()

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        var headerHeight = 0
        // Only a group's first item gets room, and with renderInline the reserved height is zero.
        if (position != RecyclerView.NO_POSITION && hasHeader(position) && showHeaderAboveItem(position)) {
            headerHeight = getHeaderHeightForLayout(getHeader(parent, position).itemView)
        }
        outRect.set(0, headerHeight, 0, 0)
    }

    override fun onDrawOver(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        var previousHeaderId = NO_HEADER_ID
        for (layoutPos in 0 until parent.childCount) {
            val child = parent.getChildAt(layoutPos)
            val adapterPos = parent.getChildAdapterPosition(child)
            if (adapterPos == RecyclerView.NO_POSITION || !hasHeader(adapterPos)) continue

            val headerId = adapter.getHeaderId(adapterPos)
            // Children of an id already handled are skipped, so each id draws at most one header
            // per frame.
            if (headerId == previousHeaderId) continue
            previousHeaderId = headerId

            // Only layout position 0 can stick. If the first child has no header or no adapter
            // position, nothing sticks this frame.
            val isStickyHeader = sticky && layoutPos == 0
            if (isStickyHeader || showHeaderAboveItem(adapterPos)) {
                val header = getHeader(parent, adapterPos).itemView
                val top = getHeaderTop(parent, child, header, adapterPos, isStickyHeader)
                c.save()
                c.translate(child.left.toFloat(), top.toFloat())
                header.draw(c)
                c.restore()
                onHeaderDrawn(headerId, adapterPos, top, isStickyHeader)
            }
        }
    }

    /** Called for each header drawn, with its top in the list's coordinates. */
    protected open fun onHeaderDrawn(id: Long, position: Int, top: Int, isSticky: Boolean) {}

    private fun hasHeader(position: Int) = adapter.getHeaderId(position) != NO_HEADER_ID

    private fun showHeaderAboveItem(position: Int) =
        position == 0 || adapter.getHeaderId(position - 1) != adapter.getHeaderId(position)

    private fun getHeaderHeightForLayout(header: View) = if (renderInline) 0 else header.height

    private fun getHeader(parent: RecyclerView, position: Int): RecyclerView.ViewHolder {
        val key = adapter.getHeaderId(position)
        headerCache[key]?.let { return it }

        val holder = adapter.onCreateHeaderViewHolder(parent)
        adapter.onBindHeaderViewHolder(holder, position)
        measureHeader(parent, holder.itemView)
        headerCache[key] = holder
        return holder
    }

    private fun getHeaderTop(parent: RecyclerView, child: View, header: View, adapterPos: Int, isStickyHeader: Boolean): Int {
        val headerHeight = getHeaderHeightForLayout(header)
        val top = child.y.toInt() - headerHeight
        if (!isStickyHeader) return top

        // The next group's header pushes the sticky one up as it reaches it.
        val currentId = adapter.getHeaderId(adapterPos)
        for (i in 1 until parent.childCount) {
            val next = parent.getChildAt(i)
            val nextPos = parent.getChildAdapterPosition(next)
            if (nextPos == RecyclerView.NO_POSITION) continue
            val nextId = adapter.getHeaderId(nextPos)
            // Example: layout heights of 40 for both headers and the next child at y 60 give
            // offset 60 - 80 = -20. The sticky header then ends at 20, where the next header
            // begins.
            if (nextId != currentId) {
                // An item without a header pushes nothing, and the scan stops there.
                if (nextId == NO_HEADER_ID) break
                val offset = next.y.toInt() - (headerHeight + getHeader(parent, nextPos).itemView.height)
                return if (offset < 0) offset else maxOf(0, top)
            }
        }
        // The header stays at the list's top, or lower while its own item is further down.
        return maxOf(0, top)
    }

    companion object {
        /**
         * Width is bounded by the list's width less its horizontal padding, and height is
         * unbounded. MATCH_PARENT by WRAP_CONTENT params apply when the view has none. Both
         * getItemOffsets and drawing read the resulting height.
         */
        internal fun measureHeader(parent: RecyclerView, header: View) {
            val widthSpec = View.MeasureSpec.makeMeasureSpec(parent.width, View.MeasureSpec.EXACTLY)
            val heightSpec = View.MeasureSpec.makeMeasureSpec(parent.height, View.MeasureSpec.UNSPECIFIED)
            val params = header.layoutParams ?: ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            val childWidth = ViewGroup.getChildMeasureSpec(widthSpec, parent.paddingLeft + parent.paddingRight, params.width)
            val childHeight = ViewGroup.getChildMeasureSpec(heightSpec, parent.paddingTop + parent.paddingBottom, params.height)
            header.measure(childWidth, childHeight)
            // Layout at 0,0 only gives the view its size; its place comes from the canvas
            // translation.
            header.layout(0, 0, header.measuredWidth, header.measuredHeight)
        }
    }
}
