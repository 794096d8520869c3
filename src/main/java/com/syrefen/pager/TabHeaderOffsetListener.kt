/*
 * Drives tab item animations from the app bar's scroll offset. Each offset is turned into a
 * progress value measured from the point where only the tab strip's height of the bar is left.
 * Each tab's custom view then either advances its animation to that progress or resets it.
 */
package com.syrefen.pager

import android.view.View
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.tabs.TabLayout
import com.allenex.syrefen.ui.common.widget.getTab

/**
 * Updates the tab item animations while the app bar offset changes
 */
class TabHeaderOffsetListener(private val tabLayout: TabLayout) : AppBarLayout.OnOffsetChangedListener {

  private val minHeaderHeight: Int = tabLayout.resources.getDimensionPixelSize(R.dimen.details_header_min_height)

  /**
   * Tabs without a custom view are skipped; every other tab is updated for each offset change.
   */
  private fun updateTabs(collapsed: Boolean, progress: Float) =
      (0 until tabLayout.tabCount)
          .map { tabLayout
              .getTab(it)
              .customView as TabItemView?
          }
          .forEach {
            if (it != null) {
              if (collapsed) {
                it.setAnimationProgress(progress)
              } else {
                it.resetAnimation()
              }
            }
          }

  override fun onOffsetChanged(appBarLayout: AppBarLayout, offset: Int) {
    // Example: with an app bar of 300 px, tabs of 100 px and a minimum header of 60 px, tabOffset
    // is -200 and the divisor is 60 - 100 = -40. An offset of -220 then gives (-220 + 200) / -40 =
    // 0.5, and an offset of -240 gives 1.0.
    tabLayout.height
        .let { tabHeight ->
          (-(appBarLayout.height - tabHeight))
              .let { tabOffset ->
                (offset - tabOffset)
                    .toFloat()
                    .div(-(appBarLayout.height - minHeaderHeight) - tabOffset)
                    .let { progress ->
                      val collapsed = offset < tabOffset

                      if (tabLayout.visibility == View.GONE && collapsed) {
                        return
                      }

                      // A zero divisor with a non-zero numerator gives an infinite progress, which
                      // is skipped.
                      progress.takeIf { !it.isInfinite() }
                          ?.also {
                            updateTabs(collapsed, it)
                          }
                    }
              }
        }
  }

}
