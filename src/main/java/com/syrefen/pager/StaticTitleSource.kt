/*
 * Supplies a fixed tab title as a one-item Observable that then completes.
 */
package com.syrefen.pager

import io.reactivex.Observable

class StaticTitleSource(private val title: String) : PagerTab.TitleSource {
    override fun value() = Observable.just<CharSequence>(title)!!
}
