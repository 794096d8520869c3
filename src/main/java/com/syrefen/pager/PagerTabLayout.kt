/*
 * Lets a tab layout take an app bar scroll behaviour through a default method. That method
 * delegates to a helper, which rewrites the scroll flags on the layout's params.
 */
package com.syrefen.pager

import android.view.ViewGroup
import com.google.android.material.appbar.AppBarLayout

interface PagerTabLayout {

  fun getLayoutParams(): ViewGroup.LayoutParams

  fun setTabs(tabs: List<PagerTab>, selectedTab: Int)

  fun setViewShifter(viewShifter: ViewShifter)

  fun setScrollBehaviour(behaviour: ScrollBehaviour) {
    PagerTabLayoutHelper.applyScrollBehaviour(this, behaviour)
  }

  enum class ScrollBehaviour {
    SCROLL,
    SCROLL_UNTIL_COLLAPSED
  }

  object PagerTabLayoutHelper {

    @JvmStatic
    fun applyScrollBehaviour(layout: PagerTabLayout, behaviour: ScrollBehaviour) = layout
        .getLayoutParams()
        .let {
          // Layouts whose params are not AppBarLayout params are left unchanged, because only
          // those params carry scroll flags.
          if (it is AppBarLayout.LayoutParams) {
            val flags = when (behaviour) {
              // Adding exit-until-collapsed makes the view scroll off only down to its minimum
              // height.
              ScrollBehaviour.SCROLL_UNTIL_COLLAPSED -> AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL or AppBarLayout.LayoutParams.SCROLL_FLAG_EXIT_UNTIL_COLLAPSED
              ScrollBehaviour.SCROLL -> AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL
            }

            it.setScrollFlags(flags)
          }
        }

  }

}
