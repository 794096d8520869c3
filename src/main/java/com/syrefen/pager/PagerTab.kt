/*
 * Describes one pager tab, which builds its content view, its tab-strip view and a title source,
 * and nests the helper types that tabs use. Title and badge sources expose their values as
 * observables. The empty variants complete without emitting, so a subscriber such as the
 * presenter's title consumer receives nothing. TabDefaults hands out these shared empty instances.
 */
package com.syrefen.pager

import android.content.Context
import android.view.View
import com.google.android.material.tabs.TabLayout
import io.reactivex.Observable

interface PagerTab {

  fun createContentView(context: Context): View

  fun createTabView(context: Context, tab: TabLayout.Tab): View

  fun createTitleSource(context: Context): TitleSource

  interface BadgeSource {

    fun value(): Observable<CharSequence>

    /**
     * The private constructor leaves EMPTY as the only instance, so every default badge is the
     * same object.
     */
    class EmptyBadgeSource private constructor() : BadgeSource {

      override fun value(): Observable<CharSequence> = Observable.empty()

      companion object {
        @JvmStatic
        val EMPTY = EmptyBadgeSource()
      }

    }

  }

  interface TitleSource {

    fun value(): Observable<CharSequence>

    class EmptyTitleSource private constructor() : TitleSource {

      override fun value(): Observable<CharSequence> = Observable.empty()

      companion object {
        @JvmStatic
        val EMPTY = EmptyTitleSource()
      }

    }

  }

  interface TabView {

    fun isSelected(): Boolean

    fun getBadgeValue(): CharSequence?

    fun setTitle(title: CharSequence?)

    fun setBadgeValue(value: CharSequence?)

    fun select()

    fun deselect()

  }

  interface TabCallbacks {

    fun onReady()

    fun bindView(view: TabView)

    fun onSelectionChanged(selected: Boolean)

  }

  /**
   * Both defaults ignore their tab and context arguments and always return the shared empty
   * source.
   */
  object TabDefaults {

    @JvmStatic
    fun defaultBadge(tab: PagerTab, context: Context): BadgeSource = BadgeSource.EmptyBadgeSource.EMPTY

    @JvmStatic
    fun defaultTitle(tab: PagerTab, context: Context): TitleSource = TitleSource.EmptyTitleSource.EMPTY

  }

}
