/*
 * Hierarchy listener that tints each newly added child and passes itself along, so that child's
 * own descendants keep getting tinted too.
 */
package com.allenex.syrefen.ui.common.widget.compat

import android.content.res.ColorStateList
import android.view.View
import android.view.ViewGroup

internal class TintChildListener(private val tint: ColorStateList) : ViewGroup.OnHierarchyChangeListener {
    override fun onChildViewRemoved(parent: View, child: View) {
        // Do nothing
    }

    override fun onChildViewAdded(parent: View, child: View) {
        applyTint(child, tint, this)
    }
}
