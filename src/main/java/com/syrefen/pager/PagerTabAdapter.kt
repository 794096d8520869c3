/*
 * Supplies a ViewPager with one page per tab, each built from that tab's content view.
 */
package com.syrefen.pager

import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.ViewPager
import com.allenex.syrefen.ui.common.widget.BasePagerAdapter

class PagerTabAdapter<T : PagerTab>(private val viewPager: ViewPager) : BasePagerAdapter() {

  private val tabs = mutableListOf<T>()

  init {
    // Keeps two pages on each side of the current one alive, so neighbouring tab views are not
    // rebuilt on every swipe.
    viewPager.offscreenPageLimit = 2
  }

  override fun getCount(): Int = tabs.size

  fun getTab(position: Int): T = tabs[position]

  override fun createView(position: Int, parent: ViewGroup): View {
    val tab = tabs[position]
    val context = parent.context

    return tab.createContentView(context)
  }

  fun setTabs(tabs: List<T>) {
    // List equality compares elements with equals, so passing the same tabs in the same order
    // leaves the pager untouched.
    if (tabs != this.tabs) {
      this.tabs.clear()
      this.tabs.addAll(tabs)
      // Re-attaching the adapter makes the pager rebuild all of its pages
      viewPager.adapter = null
      viewPager.adapter = this
    }
  }

}
