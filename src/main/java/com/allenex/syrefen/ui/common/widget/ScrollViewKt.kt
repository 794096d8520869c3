/*
 * Scrolls a ScrollView so that the bottom of its last child, plus bottom padding, lines up with
 * the view's bottom edge.
 */
package com.allenex.syrefen.ui.common.widget

import android.widget.ScrollView
import androidx.core.view.get

fun ScrollView.scrollDown() {

    var height = this@scrollDown.height
    val maxScroll: Int

    if (childCount > 0) {

        val child = this[childCount - 1]

        height = child.bottom + paddingBottom

        maxScroll = height - this@scrollDown.height
    } else {
        maxScroll = 0
    }

    val scroll = scrollY
    val visibleBottom = this@scrollDown.height + scroll

    // Scroll until the content bottom is visible, or back into range when scrolled past it
    if (maxScroll < scroll || height > visibleBottom) {

        // For example, with view height 1000, content bottom 1520 and scrollY 100, delta is 1520 -
        // 1100 = 420, ending at scrollY 520; with no child, a positive scrollY scrolls back to 0.
        val scrollDelta = height - visibleBottom

        if (scrollDelta != 0) {

            if (isSmoothScrollingEnabled) {
                smoothScrollBy(0, scrollDelta)
            } else {
                scrollBy(0, scrollDelta)
            }
        }
    }
}
