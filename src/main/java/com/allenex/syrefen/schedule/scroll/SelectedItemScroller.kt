/*
 * Acts as a callable that, on each call, waits for the RecyclerView's next pre-draw after its
 * children have a real height. It then moves the list to the selected item. The first such pass
 * may play a spring animation in place of scrolling when autoScroll is set. Otherwise the selected
 * item from the data source is smooth-scrolled toward the center with CenterSmoothScroller. The
 * pendingScroll flag is shared across calls, so the spring attempt is made at most once per
 * instance.
 */
package com.allenex.syrefen.schedule.scroll

import android.view.ViewTreeObserver
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.allenex.syrefen.ui.animation.ViewAnimations
import com.allenex.syrefen.ui.attributes.Selectable
import com.minyushov.adapter.ModularAdapter
import com.minyushov.adapter.AdapterItem

internal class SelectedItemScroller(private val recyclerView: RecyclerView,
                                    private val dataSource: ModularAdapter.DataSource<AdapterItem>,
                                    private val autoScroll: Boolean) : () -> Unit {

    /**
     * Cleared on the first laid-out pass, so later calls go straight to scrollToSelected.
     */
    private var pendingScroll = true

    override fun invoke() = with(recyclerView) {
        viewTreeObserver.addOnPreDrawListener(object : ViewTreeObserver.OnPreDrawListener {
            override fun onPreDraw(): Boolean {
                // Waiting for a child with non-zero height means layout has run, so widths and
                // scroll metrics hold real values.
                if (childCount > 0 && getChildAt(0).height > 0) {
                    // The listener removes itself before doing any work, so each call reacts to a
                    // single frame.
                    viewTreeObserver.removeOnPreDrawListener(this)

                    val width = recyclerView.width
                    val layoutManager = layoutManager as? LinearLayoutManager ?: return true

                    if (pendingScroll && childCount != 0) {
                        pendingScroll = false

                        if (autoScroll && tryCenterSelected(layoutManager, width)) {
                            return true
                        }
                    }

                    scrollToSelected(layoutManager, width)
                }

                // Returning true lets the current frame draw.
                return true
            }
        })

        Unit
    }

    // Plays the spring animation instead of scrolling when the selected item already sits at the list start
    private fun tryCenterSelected(layoutManager: LinearLayoutManager, viewWidth: Int): Boolean {
        // Only views currently attached are checked, using each view's own selected state.
        for (i in 0 until layoutManager.childCount) {
            val viewAt = layoutManager.getChildAt(i)
            if (viewAt != null && viewAt.isSelected) {
                val center = (viewAt.left + viewAt.right) / 2
                // The spring animation applies only when the selected view sits in the left half,
                // the list is already at its start and the visible extent fills the width.
                val left = center < viewWidth / 2
                val cannotScrollLeft = !recyclerView.canScrollHorizontally(-1)
                val scrollable = recyclerView.computeHorizontalScrollExtent() >= viewWidth

                if (left && cannotScrollLeft && scrollable) {
                    ViewAnimations.playListSpringAnimation(recyclerView)
                    return true
                }
            }
        }

        return false
    }

    private fun scrollToSelected(layoutManager: LinearLayoutManager, viewWidth: Int) {
        with(recyclerView) {
            // Any leftover horizontal translation is cleared before scrolling starts.
            if (translationX != 0f) {
                translationX = 0f
            }

            // The first item that is Selectable and selected wins. Items that are not Selectable
            // are skipped, and -1 (nothing selected) means no scroll.
            val posToScroll = dataSource.getItems().indexOfFirst { (it as? Selectable)?.isSelected == true }
            if (posToScroll != -1) {
                val scroller = CenterSmoothScroller(context, viewWidth, computeHorizontalScrollRange(), computeHorizontalScrollOffset())
                scroller.targetPosition = posToScroll
                layoutManager.startSmoothScroll(scroller)
            }
        }
    }
}
