/*
 * Pushes its child view down by up to 40dp while the AppBarLayout it depends on is close to fully
 * expanded, and removes the shift once the bar has collapsed further. The first layoutDependsOn
 * call that sees an AppBarLayout stores the child and subscribes to offset changes. From then on,
 * onOffsetChanged sets the stored child's translationY.
 */
package com.allenex.syrefen.attendees.ui.details

import android.content.Context
import android.content.res.Resources
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import androidx.annotation.Keep
import androidx.coordinatorlayout.widget.CoordinatorLayout
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.AppBarLayout.OnOffsetChangedListener
import kotlin.math.abs

@Keep
internal class AttendeeBackgroundBehaviour(context: Context, attrs: AttributeSet) :
    CoordinatorLayout.Behavior<View>(context, attrs), OnOffsetChangedListener {

    /**
     * 40dp converted to pixels with the system display metrics; at density 2.0 this gives 80.
     */
    private val maxOffset =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40f, Resources.getSystem()
            .displayMetrics).toInt()

    private var view: View? = null

    override fun layoutDependsOn(parent: CoordinatorLayout, child: View, dependency: View): Boolean =
        when (dependency) {
            is AppBarLayout -> with(dependency) {
                // CoordinatorLayout may call layoutDependsOn many times, so this guard keeps one
                // child and one registered listener.
                if (view == null) {
                    this@AttendeeBackgroundBehaviour.view = child
                    dependency.addOnOffsetChangedListener(this@AttendeeBackgroundBehaviour)
                }

                true
            }
            else -> false
        }

    override fun onOffsetChanged(appBar: AppBarLayout, verticalOffset: Int) {
        // Shift the view down by the offset remaining up to maxOffset, otherwise reset it
        view?.run {
            // With maxOffset 80, an offset of -30 gives translationY 50, and -80 gives 0. Past -80
            // the shift stays at 0.
            if (abs(verticalOffset) <= maxOffset) {
                translationY = (maxOffset - abs(verticalOffset)).toFloat()
            } else {
                translationY = 0f
            }
        }
    }
}
