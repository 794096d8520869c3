/*
 * Extends the sticky decoration to tell an attached HeaderShadowBehavior, every frame, where the
 * sticky header sits. The onHeaderDrawn hook sets a mark when the sticky header is drawn.
 * onDrawOver clears that mark before drawing and reports after it. attach replaces any earlier
 * behavior, and with none attached nothing is reported.
 */
package lib.recycler.header.shadow.decoration

import android.graphics.Canvas
import androidx.recyclerview.widget.RecyclerView
import lib.recycler.header.shadow.decoration.behavior.HeaderShadowBehavior
import sticky.headers.recycler.view.decoration.HeaderAdapter
import sticky.headers.recycler.view.decoration.StickyHeaderDecoration

/**
 * Sticky headers that report where the sticky one is drawn to an attached [HeaderShadowBehavior].
 */
class HeaderShadowDecoration(adapter: HeaderAdapter) : StickyHeaderDecoration(adapter) {

    private var behavior: HeaderShadowBehavior? = null
    private var stickyDrawn = false

    fun attach(behavior: HeaderShadowBehavior) {
        this.behavior = behavior
    }

    override fun onDrawOver(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        stickyDrawn = false
        super.onDrawOver(c, parent, state)
        // A frame without a sticky header is reported as no id, no position and a top of -1.
        if (!stickyDrawn) behavior?.onPositionChanged(RecyclerView.NO_ID, RecyclerView.NO_POSITION, -1)
    }

    override fun onHeaderDrawn(id: Long, position: Int, top: Int, isSticky: Boolean) {
        if (isSticky) {
            stickyDrawn = true
            behavior?.onPositionChanged(id, position, top)
        }
    }
}
