/*
 * Keeps one cached, hand-measured holder per header id and per sub-header id. getItemOffsets
 * reserves room above each group start. onDrawOver draws the pair for group starts and, for the
 * top child, clamps both between the list's top and the next group's headers. groupBound finds
 * that next group among the laid-out children. Header ids are compared as they are, while
 * sub-groups use the pair of both ids.
 */
package sticky.headers.recycler.view.decoration

import android.graphics.Canvas
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import sticky.headers.recycler.view.decoration.HeaderAdapter.Companion.NO_HEADER_ID

/**
 * Draws a header and a sub-header above the first item of each group (a new header group also
 * starts a new sub-group); the topmost pair sticks to the top of the list until the next one
 * pushes it away. With [renderInline] the headers take no room of their own.
 */
open class DoubleHeaderDecoration @JvmOverloads constructor(
    private val adapter: DoubleHeaderAdapter,
    private val renderInline: Boolean = false
) : RecyclerView.ItemDecoration() {

    /**
     * A holder is created and bound by the first position asking for its id, then reused. Content
     * that changes under an unchanged id stays stale until clearHeaderCache.
     */
    private val headerCache = HashMap<Long, RecyclerView.ViewHolder>()
    private val subHeaderCache = HashMap<Long, RecyclerView.ViewHolder>()

    fun clearHeaderCache() {
        headerCache.clear()
        subHeaderCache.clear()
    }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        var height = 0
        if (position != RecyclerView.NO_POSITION) {
            // The sub-header test also holds at every header start, so a header group's first item
            // gets room for both. With renderInline it gets none.
            if (hasSubHeader(position) && showSubHeaderAboveItem(position)) {
                height += heightForLayout(getSubHeader(parent, position).itemView)
            }
            if (hasHeader(position) && showHeaderAboveItem(position)) {
                height += heightForLayout(getHeader(parent, position).itemView)
            }
        }
        outRect.set(0, height, 0, 0)
    }

    override fun onDrawOver(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        for (layoutPos in 0 until parent.childCount) {
            val child = parent.getChildAt(layoutPos)
            val adapterPos = parent.getChildAdapterPosition(child)
            if (adapterPos == RecyclerView.NO_POSITION) continue
            val isTop = layoutPos == 0
            // The top child draws its headers even in the middle of a group, which is what makes
            // them stick. Other children draw only where a group starts.
            val drawHeader = hasHeader(adapterPos) && (isTop || showHeaderAboveItem(adapterPos))
            val drawSubHeader = hasSubHeader(adapterPos) && (isTop || showSubHeaderAboveItem(adapterPos))
            if (!drawHeader && !drawSubHeader) continue

            // The header is fetched whenever one exists, even when only the sub-header is drawn,
            // because its height places the sub-header.
            val header = if (hasHeader(adapterPos)) getHeader(parent, adapterPos).itemView else null
            val subHeader = if (hasSubHeader(adapterPos)) getSubHeader(parent, adapterPos).itemView else null
            val headerHeight = header?.height ?: 0
            val subHeaderHeight = subHeader?.height ?: 0

            val subLayoutHeight = if (subHeader != null && showSubHeaderAboveItem(adapterPos)) heightForLayout(subHeader) else 0
            var subTop = child.y.toInt() - subLayoutHeight
            var headerTop = subTop - if (header != null && showHeaderAboveItem(adapterPos)) heightForLayout(header) else 0
            // Example: header 40 and sub-header 30 tall, and the next group's headers begin at 50
            // with no sub-group change before it. headerTop = min(0, 50 - 70) = -20 and subTop =
            // min(max(20, …), 50 - 30) = 20, so the pair ends exactly at 50.
            if (isTop) {
                // The header sticks at the top and the sub-header under it; the next group pushes
                // each of them up.
                headerTop = minOf(maxOf(0, headerTop), groupBound(parent) { adapter.getHeaderId(it) } - headerHeight - subHeaderHeight)
                subTop = minOf(maxOf(headerTop + headerHeight, subTop),
                    groupBound(parent) { adapter.getHeaderId(it) to adapter.getSubHeaderId(it) } - subHeaderHeight)
            }
            // The sub-header is drawn first so the header paints over it wherever a push makes
            // them overlap.
            if (drawSubHeader && subHeader != null) draw(c, subHeader, child.left, subTop)
            if (drawHeader && header != null) draw(c, header, child.left, headerTop)
        }
    }

    /**
     * Where the headers of the first child below the top one that is in another group ([groupOf])
     * begin, or no bound when all the children are in one group.
     */
    private inline fun groupBound(parent: RecyclerView, groupOf: (Int) -> Any): Int {
        // Groups are compared with ==, so a Pair key treats a change of either id as a new group.
        val current = groupOf(parent.getChildAdapterPosition(parent.getChildAt(0)))
        for (i in 1 until parent.childCount) {
            val next = parent.getChildAt(i)
            val nextPos = parent.getChildAdapterPosition(next)
            if (nextPos == RecyclerView.NO_POSITION || groupOf(nextPos) == current) continue
            var headersHeight = 0
            // With renderInline the next headers sit over the item itself, so the item's own top
            // is the bound.
            if (!renderInline) {
                if (hasSubHeader(nextPos) && showSubHeaderAboveItem(nextPos)) headersHeight += getSubHeader(parent, nextPos).itemView.height
                if (hasHeader(nextPos) && showHeaderAboveItem(nextPos)) headersHeight += getHeader(parent, nextPos).itemView.height
            }
            return next.y.toInt() - headersHeight
        }
        // Half of Int.MAX_VALUE acts as no bound, and minOf then keeps the clamped top.
        return Int.MAX_VALUE / 2
    }

    private fun draw(c: Canvas, header: View, left: Int, top: Int) {
        // save and restore keep each translation from leaking into the next header's draw.
        c.save()
        c.translate(left.toFloat(), top.toFloat())
        header.draw(c)
        c.restore()
    }

    private fun heightForLayout(header: View) = if (renderInline) 0 else header.height

    private fun hasHeader(position: Int) = adapter.getHeaderId(position) != NO_HEADER_ID

    private fun hasSubHeader(position: Int) = adapter.getSubHeaderId(position) != NO_HEADER_ID

    private fun showHeaderAboveItem(position: Int) =
        position == 0 || adapter.getHeaderId(position - 1) != adapter.getHeaderId(position)

    private fun showSubHeaderAboveItem(position: Int) =
        showHeaderAboveItem(position) || adapter.getSubHeaderId(position - 1) != adapter.getSubHeaderId(position)

    private fun getHeader(parent: RecyclerView, position: Int): RecyclerView.ViewHolder {
        val key = adapter.getHeaderId(position)
        return headerCache.getOrPut(key) {
            adapter.onCreateHeaderHolder(parent).also {
                adapter.onBindHeaderHolder(it, position)
                StickyHeaderDecoration.measureHeader(parent, it.itemView)
            }
        }
    }

    private fun getSubHeader(parent: RecyclerView, position: Int): RecyclerView.ViewHolder {
        val key = adapter.getSubHeaderId(position)
        return subHeaderCache.getOrPut(key) {
            adapter.onCreateSubHeaderHolder(parent).also {
                adapter.onBindSubHeaderHolder(it, position)
                StickyHeaderDecoration.measureHeader(parent, it.itemView)
            }
        }
    }
}
