/*
 * Scales a CoordinatorLayout child in step with the vertical offset of an AppBarLayout sibling.
 * onLayoutChild caches the child's top padding, its content height and the parent width.
 * onDependentViewChanged turns the app bar's top into a scale factor and pivot using those cached
 * values. Until a layout has seen a non-zero height, it leaves the child unchanged. The cached
 * values are carried through state save and restore by LogoBehaviorState.
 */
package com.allenex.syrefen.multievent.ui.list

import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import android.util.AttributeSet
import android.view.View

import androidx.annotation.Keep
import androidx.coordinatorlayout.widget.CoordinatorLayout

import com.google.android.material.appbar.AppBarLayout

@Keep
class EventsViewLogoBehavior(context: Context, attrs: AttributeSet?) : CoordinatorLayout.Behavior<View>(context, attrs) {

    private var topPadding = 0
    private var contentHeight = 0
    private var parentWidth = 0

    override fun layoutDependsOn(parent: CoordinatorLayout, child: View, dependency: View): Boolean =
            dependency is AppBarLayout

    // Scales the logo by the part of its content that the app bar still shows.
    override fun onDependentViewChanged(parent: CoordinatorLayout, child: View, dependency: View): Boolean {
        return if (contentHeight > 0) {
            // Example: contentHeight 200 and app bar top -50 give (200 - 50) / 200 = 0.75. A top
            // of 0 gives 1.0, full size.
            val collapsedProgress = (contentHeight + dependency.top) * 1f / contentHeight
            // With topPadding 40 and progress 0.75, pivotY is 40 - 30 = 10. At full size the pivot
            // sits at the top edge.
            child.pivotY = (topPadding - topPadding * collapsedProgress)
            // The pivot uses half the parent width, not the child's, so scaling centres on the
            // parent's midline.
            child.pivotX = parentWidth / 2f
            child.scaleY = collapsedProgress
            child.scaleX = collapsedProgress
            true
        } else false
    }

    /**
     * Returning true tells CoordinatorLayout to skip its own layout of the child. When the height
     * is 0, it returns false and lets the parent lay the child out.
     */
    override fun onLayoutChild(parent: CoordinatorLayout, child: View, layoutDirection: Int): Boolean =
            if (child.height > 0) {
                topPadding = child.paddingTop
                contentHeight = child.height - child.paddingBottom - child.paddingTop
                parentWidth = parent.width

                true
            } else false

    override fun onRestoreInstanceState(parent: CoordinatorLayout, child: View, state: Parcelable) {
        // Any other state type goes to the superclass, and the cached values stay as they are.
        if (state is LogoBehaviorState) {
            topPadding = state.topPadding
            contentHeight = state.contentHeight
            parentWidth = state.parentWidth
        } else super.onRestoreInstanceState(parent, child, state)
    }

    override fun onSaveInstanceState(parent: CoordinatorLayout, child: View): Parcelable? =
            LogoBehaviorState(topPadding, contentHeight, parentWidth)

    /**
     * Fields are written in constructor order, and createFromParcel reads them back in that order,
     * because Kotlin evaluates arguments left to right.
     */
    private class LogoBehaviorState(
			val topPadding: Int,
			val contentHeight: Int,
			val parentWidth: Int
    ) : Parcelable {

        override fun describeContents() = 0

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeInt(topPadding)
            dest.writeInt(contentHeight)
            dest.writeInt(parentWidth)
        }

        companion object {

            @JvmField
            val CREATOR: Parcelable.Creator<LogoBehaviorState> = LogoBehaviorStateCreator()

            internal class LogoBehaviorStateCreator : Parcelable.Creator<LogoBehaviorState> {

                override fun createFromParcel(parcel: Parcel): LogoBehaviorState =
						LogoBehaviorState(parcel.readInt(), parcel.readInt(), parcel.readInt())

                override fun newArray(size: Int): Array<LogoBehaviorState?> = arrayOfNulls(size)
            }
        }
    }
}
