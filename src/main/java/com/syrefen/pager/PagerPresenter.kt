/*
 * Declares the actions a pager presenter handles: attaching a view, selecting a tab, going back
 * and detaching.
 */
package com.syrefen.pager

interface PagerPresenter {

  fun attachView(view: PagerView)

  fun selectTab(tabName: String)

  fun goBack()

  fun onDetach()

}
