/*
 * Ties a shadow view to an AppBarLayout in a CoordinatorLayout: when the layout asks which views
 * the shadow depends on, an AppBarLayout answer registers this behaviour for its offset changes,
 * which then toggle the shadow.
 */
package com.allenex.syrefen.ui.common.behaviour

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.coordinatorlayout.widget.CoordinatorLayout
import com.google.android.material.appbar.AppBarLayout

/**
 * The behaviour of a toolbar shadow in a CoordinatorLayout: it follows the app bar's offset and shows
 * once the bar has scrolled.
 */
open class ToolbarShadowBehaviour(context: Context, attrs: AttributeSet?) :
    CoordinatorLayout.Behavior<View>(context, attrs), AppBarLayout.OnOffsetChangedListener {

    private var shadow: View? = null

    override fun layoutDependsOn(parent: CoordinatorLayout, child: View, dependency: View): Boolean {
        if (dependency !is AppBarLayout) return false
        shadow = child
        // The coordinator may ask this more than once, so removing before adding keeps a single
        // registration.
        dependency.removeOnOffsetChangedListener(this)
        dependency.addOnOffsetChangedListener(this)
        return true
    }

    override fun onOffsetChanged(appBarLayout: AppBarLayout, offset: Int) {
        // Offset 0 means the bar is at rest and the shadow hides; any scroll offset shows it, and
        // INVISIBLE keeps its space either way.
        shadow?.visibility = if (offset != 0) View.VISIBLE else View.INVISIBLE
    }
}
