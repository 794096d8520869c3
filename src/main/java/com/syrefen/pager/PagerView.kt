/*
 * Declares the display calls a pager presenter makes: setting tabs, showing or hiding the tab
 * layout, the empty state and the title.
 */
package com.syrefen.pager

interface PagerView {

  fun setTabs(tabs: List<PagerTab>)

  fun showTabLayout()

  fun showEmptyState()

  fun showTitle(title: CharSequence?)

  fun hideTabLayout()

}
