/*
 * Returns the tab at index, or throws IndexOutOfBoundsException when getTabAt returns null.
 */
package com.allenex.syrefen.ui.common.widget

import com.google.android.material.tabs.TabLayout

fun TabLayout.getTab(index: Int) = getTabAt(index) ?: throw IndexOutOfBoundsException("Index: $index, Size: $tabCount")
