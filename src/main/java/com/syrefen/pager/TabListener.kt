/*
 * Receives selection events for pager tabs; only reselection must be implemented, and the other
 * two do nothing by default.
 */
package com.syrefen.pager

interface TabListener {

  fun onTabSelected(tab: PagerTab) {}

  fun onTabUnselected(tab: PagerTab) {}

  fun onTabReselected(tab: PagerTab)

}
