/*
 * A CoordinatorLayout behaviour keeps its child just below the app bar and enables the child only
 * after the card scroll view has scrolled past the background view's top. layoutDependsOn captures
 * the child and the background, disables the child and installs a scroll listener. onOffsetChanged
 * then moves the child to follow the app bar.
 */
package com.allenex.syrefen.profile.ui.card

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import androidx.annotation.Keep
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.widget.NestedScrollView
import com.google.android.material.appbar.AppBarLayout
import com.allenex.syrefen.profile.R.id as ProfileIdRes
import com.allenex.syrefen.ui.common.behaviour.ToolbarShadowBehaviour

@Keep
internal class ProfileCardShadowBehaviour(context: Context, attrs: AttributeSet?) : ToolbarShadowBehaviour(context, attrs){
    private var backgroundView: View? = null
    private var view: View? = null

    private fun setVisible(avatarVisible: Boolean) {
        view?.isEnabled = avatarVisible
    }

    override fun layoutDependsOn(parent: CoordinatorLayout, child: View, dependency: View): Boolean {
        if (dependency.id == ProfileIdRes.profileCardScroll) {
            // If the background is not found, this block runs again on later calls and replaces
            // the scroll listener.
            if (view == null || backgroundView == null) {
                view = child
                val scroll = dependency as NestedScrollView

                if (scroll.childCount > 0) {
                    val group = scroll.getChildAt(0) as ViewGroup
                    backgroundView = group.findViewById(ProfileIdRes.profileCardBackground)
                }

                // Starts disabled because the scroll begins at the top, above the background.
                setVisible(false)

                scroll.setOnScrollChangeListener(NestedScrollView.OnScrollChangeListener { _, _, scrollY, _, _ ->
                    if (backgroundView != null) {
                        // With the background top at 300, scrollY 320 enables the child and
                        // scrollY 120 disables it.
                        setVisible(Math.abs(scrollY) >= backgroundView!!.top)
                    }
                })
            }

            return true
        }

        return super.layoutDependsOn(parent, child, dependency)
    }

    override fun onOffsetChanged(appBarLayout: AppBarLayout, offset: Int) {
        // Puts the child's top edge at the app bar's bottom, so it follows the bar as it
        // collapses.
        view?.y = appBarLayout.bottom.toFloat()
    }
}
